/*
 * Routes posted events to the subscribers registered under the event's id. The subscribers for
 * each id sit in a copy-on-write list inside a SparseArray that is locked on itself. post chooses
 * a route for each subscriber from its thread mode and the posting thread, and queued deliveries
 * come back through invokeSubscriber(PendingPost). That method skips subscriptions that unregister
 * or destroy have made inactive. A callback, if given, receives each subscriber's result.
 */
package com.taobao.android.trade.event;

import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * An event bus keyed by event id: subscribers register for an id, and each posted event is handed
 * to the subscribers of its id on the thread each asks for.
 */
public class EventCenter {

    /**
     * Settings used by every instance made with the no-argument constructor, including the one
     * getDefault creates.
     */
    public static final EventCenterBuilder DEFAULT_BUILDER = new EventCenterBuilder();

    private static final String TAG = "EventCenter";

    /**
     * volatile so that the double-checked lazy creation in getDefault publishes a fully built
     * instance to other threads.
     */
    static volatile EventCenter defaultInstance;

    /**
     * Guarded by synchronizing on itself. Each list is copy-on-write, so post can iterate it
     * outside the lock while register or unregister changes it.
     */
    private final SparseArray<List<Subscription>> subscriptions = new SparseArray<>();
    private final HandlerPoster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final EventCenterBuilder builder;

    public EventCenter() {
        this(DEFAULT_BUILDER);
    }

    EventCenter(EventCenterBuilder builder) {
        this.builder = builder;
        mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    public static EventCenter getDefault() {
        if (defaultInstance == null) {
            synchronized (EventCenter.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventCenter();
                }
            }
        }
        return defaultInstance;
    }

    ExecutorService getExecutorService() {
        return builder.executorService;
    }

    public void register(int eventId, EventSubscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(eventId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                subscriptions.put(eventId, list);
            }
            // Registering the same subscriber twice for an id makes two subscriptions, so it is
            // invoked twice per event.
            list.add(new Subscription(eventId, subscriber));
        }
    }

    /**
     * Drops every subscriber of the id.
     */
    public void unregister(int eventId) {
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(eventId);
            if (list != null) {
                for (Subscription subscription : list) {
                    // Marking subscriptions inactive before removing them makes deliveries already
                    // queued on a poster skip these subscribers.
                    subscription.active = false;
                }
                subscriptions.remove(eventId);
            }
        }
    }

    public void unregister(int eventId, EventSubscriber subscriber) {
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(eventId);
            if (list != null) {
                for (Subscription subscription : list) {
                    // Subscribers are matched by identity. Removing inside the loop is allowed
                    // because the copy-on-write iterator walks a snapshot.
                    if (subscription.subscriber == subscriber) {
                        subscription.active = false;
                        list.remove(subscription);
                    }
                }
            }
        }
    }

    public void postEvent(Event event) {
        post(event, null);
    }

    public void post(Event event) {
        post(event, null);
    }

    public void post(Event event, EventCallback callback) {
        if (event == null) {
            return;
        }
        List<Subscription> list;
        // Only the lookup holds the lock. Delivery runs without it, so subscribers may register or
        // unregister while an event is being posted.
        synchronized (subscriptions) {
            list = subscriptions.get(event.getEventId());
        }
        if (list == null || list.isEmpty()) {
            if (builder.logNoSubscriberMessages) {
                Log.d(TAG, "no subscriber for event " + event.getEventId());
            }
            return;
        }
        // Whether the caller runs on the main looper decides which subscribers need a thread
        // switch.
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        for (Subscription subscription : list) {
            ThreadMode mode = subscription.subscriber.getThreadMode();
            // A MainThread subscriber is queued when the event comes from a worker thread; if the
            // event is posted on the main thread, it runs directly through the last branch.
            if (mode == ThreadMode.MainThread && !mainThread) {
                mainThreadPoster.enqueue(subscription, event, callback);
            } else if (mode == ThreadMode.BackgroundThread && mainThread) {
                backgroundPoster.enqueue(subscription, event, callback);
            } else if (mode == ThreadMode.AsyncThread) {
                asyncPoster.enqueue(subscription, event, callback);
            } else {
                invokeSubscriber(subscription, event, callback);
            }
        }
    }

    void invokeSubscriber(PendingPost pendingPost) {
        Subscription subscription = pendingPost.subscription;
        Event event = pendingPost.event;
        EventCallback callback = pendingPost.callback;
        // The pending post is recycled before the call, which is why its fields are copied into
        // locals first.
        PendingPost.recycle(pendingPost);
        // If unregister or destroy ran between enqueue and delivery, the subscriber is skipped
        // here.
        if (subscription.active) {
            invokeSubscriber(subscription, event, callback);
        }
    }

    @SuppressWarnings("unchecked")
    private void invokeSubscriber(Subscription subscription, Event event, EventCallback callback) {
        try {
            EventResult result = subscription.subscriber.handleEvent(event);
            // The callback is called once per subscriber, with whatever result that subscriber
            // returned, including null.
            if (callback != null) {
                callback.onEventComplete(result);
            }
        } catch (RuntimeException e) {
            if (builder.logSubscriberExceptions) {
                Log.e(TAG, "subscriber of event " + event.getEventId() + " failed", e);
            }
            if (builder.throwSubscriberException) {
                throw new EventCenterException("subscriber of event " + event.getEventId() + " failed", e);
            }
        }
    }

    public void destroy() {
        synchronized (subscriptions) {
            for (int i = 0; i < subscriptions.size(); i++) {
                for (Subscription subscription : subscriptions.valueAt(i)) {
                    subscription.active = false;
                }
            }
            // After destroy, the same instance can still take new registrations.
            subscriptions.clear();
        }
    }
}
