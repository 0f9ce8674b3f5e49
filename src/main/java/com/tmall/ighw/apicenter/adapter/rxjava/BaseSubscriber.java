/*
 * Subscriber base with empty completion and item handlers, whose error handler can show the error
 * message as a long toast using the context held by APICenter.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tmall.ighw.apicenter.APICenter;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    /**
     * False unless set through the one-argument constructor, so the no-argument form never shows a
     * toast.
     */
    private boolean showErrors;

    public BaseSubscriber() {
    }

    /**
     * @param showErrors 是否显示异常信息，默认为false
     */
    public BaseSubscriber(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (showErrors) {
            showToast(e.getMessage());
        }

    }

    private void showToast(String msg) {
        // Null or empty messages are skipped, and the toast appears only when onError runs on the
        // main thread; on any other thread the message is dropped.
        if (TextUtils.isEmpty(msg)) return;
        if (isOnMainThread()) {
            Toast.makeText(APICenter.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * DES: 检查是否在主线程中
     */
    private boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
