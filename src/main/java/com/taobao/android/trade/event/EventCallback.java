package com.taobao.android.trade.event;

/**
 * Hears the result of each subscriber an event was posted to.
 */
public interface EventCallback<T extends EventResult> {

    void onEventComplete(T result);
}
