/*
 * Delivers queued posts on one executor task at a time, in FIFO order. post enqueues and starts a
 * drainer if none is running. The drainer keeps polling until the queue stays empty for one
 * second, then stops.
 */
package com.taobao.cun.bundle.framework.message;

import com.taobao.cun.bundle.extension.BundleRuntime;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Posts message events in background.
 *
 */
public class BackgroundPoster implements Runnable {
    private final LinkedBlockingQueue<PendingPost> queue;
    private final MessageManager msgMgr;
    private volatile boolean isRunning;

    private static final String TAG = "BackgroundPoster";

    BackgroundPoster(MessageManager msgMgr) {
        this.msgMgr = msgMgr;
        queue = new LinkedBlockingQueue<>();
    }

    void post(PendingPost post) {
        queue.offer(post);
        // The item is offered before the flag is checked. A drainer that is stopping re-checks the
        // queue under this same lock, so the item is either taken by it or a new drainer starts.
        synchronized (this) {
            if (!isRunning) {
                isRunning = true;
                msgMgr.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean drained = false;
        try {
            while (true) {
                PendingPost task = queue.poll(1000, TimeUnit.MILLISECONDS);
                if (task == null) {
                    synchronized (this) {
                        task = queue.poll();
                        if (task == null) {
                            // Timed out with nothing left to deliver.
                            isRunning = false;
                            // Records that isRunning was already cleared under the lock. Without
                            // it, finally could clear a flag that a newer post has just set,
                            // leaving queued items with no drainer.
                            drained = true;
                            return;
                        }
                    }
                }
                task.postAndRelease();
            }
        } catch (InterruptedException e) {
            BundleRuntime.log(MessageManager.EXCEPTION_POINT, Thread.currentThread().getName() + " was interrupted "
                    + e.getMessage(), e);
        } finally {
            if (!drained) {
                isRunning = false;
            }
        }
    }
}
