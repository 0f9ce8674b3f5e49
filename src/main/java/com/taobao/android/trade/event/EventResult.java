/*
 * Wraps a subscriber's yes-or-no answer to an event in an immutable value, with one shared
 * instance for each answer.
 */
package com.taobao.android.trade.event;

/**
 * What a subscriber answers to an event.
 */
public class EventResult {

    public static final EventResult SUCCESS = new EventResult(true);

    public static final EventResult FAILURE = new EventResult(false);

    private final boolean success;

    public EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
