/*
 * Runnable counterpart of the callable base: subclasses do their work in run() and finish by
 * calling notifySuccess or notifyError. Each notify method first runs its overridable hook on the
 * worker thread. Then, if a ResultCallback was supplied, it posts onSuccess or onFailure to the
 * handler, the main looper by default, so callbacks arrive asynchronously on that thread.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;

import java.lang.ref.SoftReference;

public abstract class AbsRunnableTask<T> implements Runnable {
    protected final SoftReference<Context> mContextRef;
    protected final ResultCallback<T> mResultCallback;
    protected final Handler mHandler;

    /**
     * The handler is built from the main looper, so this constructor works on any thread,
     * including one without its own looper.
     */
    public AbsRunnableTask(@NonNull Context context, @Nullable ResultCallback<T> callback) {
        this(context, callback, new Handler(Looper.getMainLooper()));
    }

    public AbsRunnableTask(@NonNull Context context, @Nullable ResultCallback<T> mResultCallback, @NonNull Handler mHandler) {
        this.mContextRef = new SoftReference<>(context);
        this.mResultCallback = mResultCallback;
        this.mHandler = mHandler;
    }

    /**
     * Null after the soft reference has been cleared under memory pressure.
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
    protected final void notifySuccess(final T result) {
        // The hook always runs, even when no callback will be posted.
        beforeNotifySuccess();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onSuccess(result);
                }
            });
        }
    }

    /**
     * 失败回调
     *
     * @param errCode
     * @param errMsg
     */
    protected final void notifyError(final int errCode, final String errMsg) {
        // The error code and message are captured as finals and delivered unchanged; for example,
        // DeletePhotoTask passes 10002.
        beforeNotifyError();
        if (mResultCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onFailure(errCode, errMsg);
                }
            });
        }
    }

    protected void beforeNotifySuccess() {

    }

    protected void beforeNotifyError() {

    }
}
