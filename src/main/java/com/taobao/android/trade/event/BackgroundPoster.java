package com.taobao.android.trade.event;

import android.util.Log;

/**
 * Poster of events to background thread. Events are delivered in order on a single background thread. If more events
 * have to be posted while the background thread processes events, the background thread will ensure that all events are
 * eventually processed.
 *
 */
final class BackgroundPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventCenter eventCenter;

    private volatile boolean running;

    BackgroundPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Event event, EventCallback callback) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event, callback);
        // Adding the post and checking running share one lock, so a post added while the worker is
        // stopping is either found by the worker's locked re-poll or starts a new worker.
        synchronized(this) {
            queue.enqueue(pendingPost);
            if(!running) {
                running = true;
                eventCenter.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while(true) {
                    // Waits up to one second for more posts before trying to stop, so a burst of
                    // posts reuses the same thread.
                    PendingPost pendingPost = queue.pollWithTimeout(1000);
                    if(pendingPost == null) {//拿不到了，说明1秒钟内，队列中一个事件都没有
                        synchronized(this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if(pendingPost == null) {//此处再次确认一次，如果取出来还是null，就停止poster
                                running = false;
                                return;
                            }
                        }
                    }
                    eventCenter.invokeSubscriber(pendingPost);
                }
            } catch(InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Cleared on every exit, including interruption, so the next enqueue starts a new
            // worker.
            running = false;
        }
    }
}
