/*
 * Delivers queued events on the given Looper's thread. It sends itself an empty message and drains
 * the queue inside handleMessage. enqueue and handleMessage share the queue and handlerActive
 * under this object's lock, so at most one drain message is pending at a time.
 */
package com.taobao.android.trade.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class HandlerPoster extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisPerTurn;
    private final EventCenter eventCenter;

    /**
     * True from the moment a drain message is sent until a drain finds the queue empty; enqueue
     * reads and sets it under the lock.
     */
    private boolean handlerActive;

    HandlerPoster(EventCenter eventCenter, Looper looper, int maxMillisPerTurn) {
        super(looper);
        this.eventCenter = eventCenter;
        this.maxMillisPerTurn = maxMillisPerTurn;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Event event, EventCallback callback) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event, callback);//将subscription, event, callback包装为一个pendingPost对象
        synchronized(this) {
            queue.enqueue(pendingPost);//将这个pendingPost对象放入待执行队列
            if(!handlerActive) {
                handlerActive = true;
                if(!sendMessage(obtainMessage())) {//执行handleMessage
                    throw new RuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while(true) {
                PendingPost pendingPost = queue.poll();
                // The unlocked poll can race with enqueue, so an empty result is checked again
                // under the lock before handlerActive is cleared. Otherwise a post added in
                // between would be left with no message to drain it.
                if(pendingPost == null) {
                    synchronized(this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if(pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventCenter.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Example: with maxMillisPerTurn at 10 and events taking 4 ms each, the loop stops
                // after the third event (12 ms). It sends a fresh message, and the finally block
                // keeps handlerActive true so enqueue does not send a second one.
                if(timeInMethod >= maxMillisPerTurn) {//当执行时间长度，超过最大允许时间长度时，再次发送消息，让其他的Message先继续执行
                    if(!sendMessage(obtainMessage())) {
                        throw new RuntimeException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            handlerActive = rescheduled;
        }
    }
}
