package com.taobao.android.trade.event;

/**
 * Handles the events of the ids it is registered for.
 */
public interface EventSubscriber<T extends Event> {

    EventResult handleEvent(T event);

    ThreadMode getThreadMode();
}
