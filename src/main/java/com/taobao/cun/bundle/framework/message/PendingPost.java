/*
 * Pooled carrier for one delivery of a message to one receiver. obtain reuses a released instance
 * when the pool has one. postAndRelease calls the receiver and logs how long it took or what it
 * threw. It then clears the fields and returns the instance to a pool capped at 2000. A String
 * message goes to a StringMessageReceiver, and anything else is treated as a Message for a
 * MessageReceiver.
 */
package com.taobao.cun.bundle.framework.message;

import android.os.SystemClock;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.StringMessageReceiver;

import java.util.ArrayList;
import java.util.List;

public class PendingPost {
    /**
     * 注意：不能定义具体类型，这里会传递Message对象和String对象
     */
    Object message;
    Object receiver;

    private PendingPost(Object receiver, Object msg) {
        this.receiver = receiver;
        this.message = msg;
    }

    private static final List<PendingPost> pools = new ArrayList<PendingPost>(0);

    static PendingPost obtain(Object receiver, Object message) {
        synchronized (pools) {
            int size = pools.size();
            if (size > 0) {
                // Takes from the end, so the most recently released instance is reused first and
                // removal doesn't shift the list.
                PendingPost pendingPost = pools.remove(size - 1);
                pendingPost.message = message;
                pendingPost.receiver = receiver;
                return pendingPost;
            }
        }
        return new PendingPost(receiver, message);
    }

    void postAndRelease() {
        long time;
        String name = receiver.getClass().getName();
        String threadName = Thread.currentThread().getName();
        if (message instanceof String) {
            time = SystemClock.elapsedRealtime();
            try {
                ((StringMessageReceiver) receiver).onMessage((String) message);
                BundleRuntime.log(MessageManager.TAG, "[" + threadName + "] handle " + message + " by " + name + ". cost(ms): "
                        + (SystemClock.elapsedRealtime() - time));
            } catch (Throwable e) {
                BundleRuntime.log(MessageManager.EXCEPTION_POINT, "[" + threadName + "] handle " + message + " by " + name + " failed. "
                        + e.getMessage(), e);
            }
        } else {
            time = SystemClock.elapsedRealtime();
            try {
                ((MessageReceiver) receiver).onMessage((Message) message);
                BundleRuntime.log(MessageManager.TAG, "[" + threadName + "] handle " + ((Message) message).getClass().getName()
                        + " by " + name + ". cost(ms): " + (SystemClock.elapsedRealtime() - time));
            } catch (Throwable e) {
                BundleRuntime.log(MessageManager.EXCEPTION_POINT, "[" + threadName + "] handle " + ((Message) message).getClass().getName()
                        + " by " + name + ". failed. " + e.getMessage(), e);
            }
        }

        // Cleared so the pool doesn't keep the message and receiver reachable.
        message = null;
        receiver = null;
        // Once pooled, the instance may be handed out again by obtain, so callers must not use it
        // after this call.
        synchronized (pools) {
            if (pools.size() < 2000) {
                pools.add(this);
            }
        }
    }

}
