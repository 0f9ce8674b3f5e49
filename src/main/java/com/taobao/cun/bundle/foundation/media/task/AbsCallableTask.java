/*
 * Base for Callable tasks whose call() returns a V to the executor while the outcome, a T result
 * or an error code, goes to an optional ResultCallback. Subclasses implement call() and finish
 * through notifySuccess or notifyError. Each of these runs an overridable hook on the calling
 * thread, then posts the callback to the handler, which is the main looper unless one is passed
 * in.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;

import java.lang.ref.SoftReference;
import java.util.concurrent.Callable;

public abstract class AbsCallableTask<T, V> implements Callable<V> {
    /**
     * Held softly so the task does not keep the context alive. No accessor is provided in this
     * class, so subclasses must read it and handle a cleared reference.
     */
    protected final SoftReference<Context> mContextRef;
    protected final ResultCallback<T> mResultCallback;
    protected final Handler mHandler;

    public AbsCallableTask(@NonNull Context context, @Nullable ResultCallback<T> callback) {
        this(context, callback, new Handler(Looper.getMainLooper()));
    }

    public AbsCallableTask(@NonNull Context context, @Nullable ResultCallback<T> mResultCallback, @NonNull Handler mHandler) {
        this.mContextRef = new SoftReference<>(context);
        this.mResultCallback = mResultCallback;
        this.mHandler = mHandler;
    }

    /**
     * 成功回调
     *
     * @param result
     */
    protected final void notifySuccess(final T result) {
        // The hook runs synchronously on the task's thread even when no callback is set. The
        // callback fires later, once the handler processes the post, which may be after call() has
        // returned.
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
