/*
 * Handler that holds its owner only through a weak reference. Each message goes to the abstract
 * two-argument handleMessage along with the owner. Once the owner has been garbage-collected or
 * releaseRef has been called, messages are dropped.
 */
package com.taobao.cun.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> mParentRef;

    protected abstract void handleMessage(final Message msg, final T parentRef);

    /**
     * Without a Looper argument, the Handler binds to the looper of the constructing thread.
     */
    public WeakReferenceHandler(final T parentObj) {
        super();
        mParentRef = new WeakReference<T>(parentObj);
    }

    public WeakReferenceHandler(Looper looper, final T parentObj) {
        super(looper);
        mParentRef = new WeakReference<T>(parentObj);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final T parentObj;

        parentObj = getParent();

        // A cleared or collected owner means the message is silently dropped.
        if (parentObj == null) {
            return;
        }

        handleMessage(msg, parentObj);
    }

    protected T getParent() {
        return mParentRef.get();
    }

    /**
     * After this call every later message is ignored. Messages already queued are not removed from
     * the queue.
     */
    public final void releaseRef() {
        mParentRef.clear();
    }
}
