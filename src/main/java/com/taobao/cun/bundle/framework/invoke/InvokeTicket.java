/*
 * Tracks one run of a route's steps: a status plus the InvokeCallback that the invoked methods
 * fill in. cancel and notifyFinish may come from any thread. Both run on the main thread, either
 * inline or posted through the shared main-looper Handler, and only the first of them moves the
 * status out of VIRGIN. resetCallback puts the status back to VIRGIN before each reflective call,
 * so each step starts neither cancelled nor finished.
 */
package com.taobao.cun.bundle.framework.invoke;

import android.os.Handler;
import android.os.Looper;

/**
 * 路由表方格调用实例，一次路由可能会包含多次调用过程，因此不能每次方格调用时都重新实例化，一次路由只需要创建一次即可
 */
public class InvokeTicket {
    private static final int VIRGIN = 0;
    private static final int OVER = 1;
    private static final int CANCEL = 2;

    public InvokeContext context;
    private InvokeCallback invokeCallback;
    private int status = VIRGIN;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public InvokeTicket(InvokeContext context) {
        this.context = context;
        this.invokeCallback = new InvokeCallback(this);
    }

    public void cancel() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            cancelOnMainThread();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelOnMainThread();
                }
            });
        }
    }

    public boolean isAsync() {
        return invokeCallback.asyncMode;
    }
    public boolean isCancel() {
        return status == CANCEL;
    }

    public String getWaitingTip() { return invokeCallback.waitingTip; }
    public String getMemo() {
        return invokeCallback.memo;
    }
    public Exception getException() {
        return invokeCallback.e;
    }

    Object getInvokeResult() {
        return invokeCallback.result;
    }

    /**
     * Goes through setResult, which also clears the async flag.
     */
    void setInvokeResult(Object result) {
        invokeCallback.setResult(result);
    }

    void happenException(Exception e) { invokeCallback.e = e; }

    InvokeCallback getInvokeCallback() {
        return invokeCallback;
    }

    void resetCallback() {
        status = VIRGIN;
        invokeCallback.reset();
    }

    void notifyFinish(final Object result) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            finishOnMainThread(result);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishOnMainThread(result);
                }
            });
        }
    }

    /**
     * With no handler on the context, codes are dropped.
     */
    void onRouteResult(int code, Object result) {
        if (context.resultHandler != null) {
            context.resultHandler.onRouteResult(code, result);
        }
    }

    private void finishOnMainThread(Object result) {
        // The VIRGIN check makes a finish after a cancel, or a second finish, do nothing.
        if (status == VIRGIN) {
            status = OVER;
            context.onInvokeFinish(this);
        }
    }

    private void cancelOnMainThread() {
        // A cancel after a finish does nothing, and the listener is dropped after its one call.
        if (status == VIRGIN) {
            status = CANCEL;
            if (invokeCallback.cancelListener != null) {
                invokeCallback.cancelListener.onCancel(this);
                invokeCallback.cancelListener = null;
            }
        }
    }
}
