/*
 * Carries one subscription, event and callback through a poster queue, linked through next.
 * Instances are reused from a static pool shared by every queue. obtain takes the most recently
 * recycled object and overwrites all four fields, and creates a new object only when the pool is
 * empty.
 */
package com.taobao.android.trade.event;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {

    private final static List<PendingPost> pool = new ArrayList<PendingPost>();

    Event event;
    Subscription subscription;
    EventCallback callback;
    PendingPost next;

    private PendingPost(Event event, Subscription subscription, EventCallback callback) {
        this.event = event;
        this.subscription = subscription;
        this.callback = callback;
    }
    static PendingPost obtain(Subscription subscription, Event event, EventCallback callback) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.callback = callback;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription, callback);
    }

    static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.callback = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(pendingPost);//放回对象池
            }
        }
    }
}
