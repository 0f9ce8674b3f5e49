/*
 * Base for Runnable tasks that report one outcome through CompleteResultCallback.onComplete, with
 * no separate error path. Subclasses call notifyComplete from run(). It runs the
 * beforeNotifyComplete hook on the worker thread, then posts the callback to the handler, which by
 * default is bound to the main looper.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;

import java.lang.ref.SoftReference;

public abstract class AbsCompleteRunnableTask<T> implements Runnable {
    protected final SoftReference<Context> mContextRef;
    protected final CompleteResultCallback<T> mResultCallback;
    protected final Handler mHandler;

    public AbsCompleteRunnableTask(@NonNull Context context, @Nullable CompleteResultCallback<T> callback) {
        this(context, callback, new Handler(Looper.getMainLooper()));
    }

    public AbsCompleteRunnableTask(@NonNull Context context, @Nullable CompleteResultCallback<T> mResultCallback, @NonNull Handler mHandler) {
        this.mContextRef = new SoftReference<>(context);
        this.mResultCallback = mResultCallback;
        this.mHandler = mHandler;
    }

    /**
     * Returns null once the softly held context has been cleared, so callers must check before
     * using it.
     */
    @Nullable
    protected final Context getContext() {
        return mContextRef.get();
    }

    /**
     * 成功回调
     *
     * @param result
     */
    protected final void notifyComplete(final T result) {
        // The hook runs before the post and even without a callback, so its effects are already in
        // place when onComplete runs.
        beforeNotifyComplete();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onComplete(result);
                }
            });
        }
    }

    protected void beforeNotifyComplete() {

    }
}
