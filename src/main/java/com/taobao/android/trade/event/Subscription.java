package com.taobao.android.trade.event;

/**
 * A subscriber registered for one event id; inactive once unregistered.
 */
final class Subscription {

    final int eventId;
    final EventSubscriber subscriber;
    volatile boolean active = true;

    Subscription(int eventId, EventSubscriber subscriber) {
        this.eventId = eventId;
        this.subscriber = subscriber;
    }
}
