/*
 * Sends operation requests to the debug server from its own HandlerThread, so callers do not wait
 * for the send. Requests run in posting order, subject to their delays.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;

/**
 * 调试请求分发
 */
class RequestDispatcher {

    private static final String TAG = "RVTools_dispatcher";

    private WebSocketWrapper mClient;
    private Handler mHandler;
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");

    RequestDispatcher(WebSocketWrapper client) {
        mHandlerThread.start();
        mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    void dispatchRequest(final OperationRequest request) {
        dispatchRequest(request, 0);
    }

    /**
     * A null request throws at once. When the thread is no longer alive, the request is logged and
     * dropped without being recycled.
     */
    void dispatchRequest(final OperationRequest request, long delay) {
        if (request == null) {
            throw new NullPointerException("request is null");
        }
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is serialized to JSON and sent on the worker thread. Send errors
                    // are only logged, and the request is recycled in every case, so callers must
                    // not reuse it after dispatch.
                    mClient.sendMessage(request.toJSONString());
                } catch (Throwable t) {
                    RVLogger.e(TAG, "send message error", t);
                } finally {
                    request.recycle();
                }
            }
        }, delay);
    }

    /**
     * Stops the thread's looper, so requests still queued are not sent, and later dispatches are
     * dropped once the thread has ended.
     */
    void quit() {
        mHandlerThread.quit();
        mHandlerThread.quit();
    }
}
