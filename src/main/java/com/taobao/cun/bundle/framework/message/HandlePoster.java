/*
 * Delivers queued posts on a Handler's looper thread in time-sliced batches; the manager gives it
 * the main looper. post enqueues and, when no drain is pending, sends one empty message.
 * handleMessage drains the queue until it is empty or the time slice is used up. It then sends
 * another message to continue later, so other looper work gets a turn.
 */
package com.taobao.cun.bundle.framework.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.cun.bundle.framework.BundleFrameworkException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Posts message events in the Android main thread.
 *
 */
class HandlePoster extends android.os.Handler {

    private final Queue<PendingPost> queue;
    private final int maxMillisForProcessing;
    private final MessageManager msgMgr;

    /**
     * True while a handler message is queued or draining. It is set by post and cleared on an
     * empty queue, both under this lock.
     */
    private volatile boolean isPocessing;

    HandlePoster(MessageManager msgMgr, Looper looper, int maxMillisForProcessing) {
        super(looper);
        this.msgMgr = msgMgr;
        this.maxMillisForProcessing = maxMillisForProcessing;
        this.queue = new ConcurrentLinkedQueue<PendingPost>();
        isPocessing = false;
    }

    void post(PendingPost pendingPost) {
        queue.offer(pendingPost);
        synchronized (this) {
            if (!isPocessing) {
                isPocessing = true;
                if (!sendEmptyMessage(0)) {
                    throw new BundleFrameworkException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            long started = SystemClock.elapsedRealtime();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            isPocessing = false;
                            return;
                        }
                    }
                }

                pendingPost.postAndRelease();

                long timeInMethod = SystemClock.elapsedRealtime() - started;
                // Checked after each post, measured from the start of this message. With a 100 ms
                // slice and posts of 40 ms each, the third post brings it to 120 ms, so the drain
                // is rescheduled.
                if (timeInMethod >= maxMillisForProcessing) {
                    // Time slice used up: continue in the next handler message.
                    if (!sendEmptyMessage(0)) {
                        throw new BundleFrameworkException("Could not send handler message");
                    }
                    isPocessing = true;
                    return;
                }
            }
        } catch (Throwable e) {
            // Clears the flag before rethrowing so that a later post can schedule a new drain.
            isPocessing = false;
            throw e;
        }
    }
}
