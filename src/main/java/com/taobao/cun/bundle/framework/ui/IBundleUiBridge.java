/*
 * Declares the UI actions that bundles hand to the host: a toast, a progress indicator shown with
 * or without user cancel, and hiding it. It is annotated for main-thread use.
 */
package com.taobao.cun.bundle.framework.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.MainThread;

/**
 * 负责Bundle没有或不应该实现的UI。
 * 在集团内部，根据需要进行实现
 *
 * 比如Loading。
 */
@MainThread
public interface IBundleUiBridge {

    void showToast(Context context, String msg);

    /**
     * @param msg
     * @param onCancelListener 用户可以主动取消
     */
    void showProgress(String msg, DialogInterface.OnCancelListener onCancelListener);

    void showProgressWithoutCancel(String msg);

    void hideProgress();

}
