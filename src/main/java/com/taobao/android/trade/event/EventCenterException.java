package com.taobao.android.trade.event;

/**
 * A misuse of the event center, or a subscriber's failure when the center throws them.
 */
public class EventCenterException extends RuntimeException {

    public EventCenterException(String message) {
        super(message);
    }

    public EventCenterException(String message, Throwable cause) {
        super(message, cause);
    }
}
