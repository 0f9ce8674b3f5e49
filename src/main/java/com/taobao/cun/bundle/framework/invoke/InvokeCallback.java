package com.taobao.cun.bundle.framework.invoke;

import com.taobao.cun.bundle.framework.ui.UiBridge;

/**
 * RouteTable方格的调用传递给业务Bundle的一个回调辅助类，负责通知业务Bundle接口调用过程中需要的一些信息
 */
public class InvokeCallback {
    public interface CancelListener {
        void onCancel(InvokeTicket invokeTicket);
    }

    /**
     * 调用结果
     */
    Object result;
    /**
     * 表示调用发生异常时的异常原因
     */
    Exception e;
    /**
     * 当条件校验失败时，携带Toast信息
     */
    String memo;
    /**
     * 是否异步调用
     */
    boolean asyncMode;
    /**
     * 调用过程中业务提供的等待提示信息
     */
    String waitingTip;
    CancelListener cancelListener;
    private InvokeTicket ticket;

    InvokeCallback(InvokeTicket ticket) { this.ticket = ticket; }

    /**
     * Clears per-call state so one callback can be reused across every condition check and the
     * final call. The ticket is kept.
     */
    void reset() {
        result = null;
        e = null;
        waitingTip = null;
        memo = null;
        asyncMode = false;
        cancelListener = null;
    }

    public void listenCancel(CancelListener listener) { cancelListener = listener; }
    /**
     * 业务Bundle调用后，递交数据后要进行异步调用时回调该函数，不调用的话则认为是同步调用结束
     */
    public void turnOnAsyncMode() {
        asyncMode = true;
    }
    /**
     * Passes cancelable=true to the progress UI. The WithoutCancelable variant passes false.
     */
    public void turnOnAsynModeWithProgress(String tip) {
        asyncMode = true;
        waitingTip = tip;
        showProgress(true);
    }
    public void turnOnAsyncModeWithoutCancelable(String tip) {
        asyncMode = true;
        waitingTip = tip;
        showProgress(false);
    }
    public void showProgress(boolean cancelable) {
        if (ticket != null) {
            UiBridge.waitingForInvoking(ticket, cancelable);
        }
    }
    public void hideProgress() {
        UiBridge.hideProgress();
    }

    /**
     * 同步调用时完成结果传递
     */
    public void setResult(Object obj) {
        // Clearing asyncMode makes a result given after turnOnAsyncMode read as a finished call.
        asyncMode = false;
        result = obj;
    }
    /**
     * 异步调用时完成结果传递，会触发ticket通知
     */
    public void notifyFinish(Object obj) {
        // setResult runs first so that asyncMode is false and result is set before the ticket
        // notifies the context. A step that never went async is still running: its caller reads
        // the result as a synchronous one, so the ticket is not notified (that would run it twice).
        boolean async = asyncMode;
        setResult(obj);
        if (ticket != null && async) {
            ticket.notifyFinish(obj);
        }
    }

    /**
     * 同步条件校验时传递toast信息
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void happenException(Exception e) { this.e = e; }
}
