package com.taobao.android.trade.event;

/**
 * An event posted to an {@link EventCenter}: its id picks the subscribers, its param is theirs.
 */
public interface Event {

    int getEventId();

    Object getParam();
}
