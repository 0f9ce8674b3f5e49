/*
 * Intercepts the messages delivered to the WindVane JS bridge's internal Handler so a call can be
 * adjusted before the bridge runs it. hook swaps the bridge's private mHandler for a main-looper
 * Handler whose callback does three things in order: it rewrites MTOP send parameters, wraps or
 * tags the call's callbacks, and then passes the same Message back to the bridge's own
 * handleMessage. Calls from Weex get ReportWxCallback wrappers, which forward each result and then
 * report the outcome, duration, request parameters and result through Logger. Hybrid callbacks
 * instead receive the call context.
 */
package com.taobao.cun.bundle.foundation.cunweex.hook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.WXWindVaneCallBack;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.jsbridge.HybridCallBack;
import com.taobao.cun.util.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public enum JsBridgeHook {
    INSTANCE;

    /**
     * Runs on the main looper for each message sent to the replaced handler. A null obj skips all
     * rewriting, but the message still reaches the bridge.
     */
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            WVCallMethodContext callMethodContext = (WVCallMethodContext) msg.obj;
            if (callMethodContext != null) {
                hookMehtod(callMethodContext);
                // Both callbacks must be Weex callbacks to be wrapped. Each wrapper keeps only the
                // callback it replaces, so the success wrapper forwards only succeed, the failure
                // wrapper forwards only fail, and each wrapper reports when it is invoked.
                if (callMethodContext.succeedCallBack instanceof WXWindVaneCallBack &&
                        callMethodContext.failedCallBack instanceof WXWindVaneCallBack) {
                    callMethodContext.succeedCallBack = new ReportWxCallback(callMethodContext, callMethodContext.succeedCallBack);
                    callMethodContext.failedCallBack = new ReportWxCallback(callMethodContext, callMethodContext.failedCallBack);
                } else if (callMethodContext.succeedCallBack instanceof HybridCallBack &&
                        callMethodContext.failedCallBack instanceof HybridCallBack) {
                    ((HybridCallBack) callMethodContext.succeedCallBack).setMethodContext(callMethodContext);
                    ((HybridCallBack) callMethodContext.failedCallBack).setMethodContext(callMethodContext);
                }
            }
            // The rewriting above happens before this call, so the bridge executes the call with
            // the altered params and callbacks. Its return value becomes this callback's return
            // value.
            return WVJsBridge.getInstance().handleMessage(msg);
        }
    };

    public void hook() {
        // The return value is not used; the call is made before the field is replaced by
        // reflection.
        WVJsBridge.getInstance();
        try {
            Field mHandlerField = WVJsBridge.class.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            // Any reflection failure is printed, and the bridge then keeps its original handler.
            mHandlerField.set(WVJsBridge.class, new Handler(Looper.getMainLooper(), callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hookMehtod(WVCallMethodContext callMethodContext) {
        if ("send".equals(callMethodContext.methodName) && "MtopWVPlugin".equals(callMethodContext.objectName)) {
            hookMtopSend(callMethodContext);
        }
    }

    /**
     * 移除mtop请求参数中的isSec字段
     * @param callMethodContext
     */
    private void hookMtopSend(WVCallMethodContext callMethodContext) {
        // For params {"api":"a","isSec":"0"}, the stored params become {"api":"a"}. If parsing
        // throws or yields null, the exception is swallowed and params stay unchanged.
        try {
            JSONObject jsonObject = JSONObject.parseObject(callMethodContext.params);
            jsonObject.remove("isSec");
            callMethodContext.params = jsonObject.toJSONString();
        } catch (Exception e) {
            // ignore
        }
    }

    static class ReportWxCallback implements IJsApiFailedCallBack, IJsApiSucceedCallBack {
        private IJsApiFailedCallBack failedCallBack;
        private IJsApiSucceedCallBack succeedCallBack;
        private final WVCallMethodContext wvCallMethodContext;
        /**
         * Set when the wrapper is built, which happens while the handler processes the message.
         * The reported duration therefore runs from dispatch to the callback.
         */
        private final long startTime = SystemClock.elapsedRealtime();

        public ReportWxCallback(WVCallMethodContext wvCallMethodContext, IJsApiFailedCallBack failedCallBack) {
            this.wvCallMethodContext = wvCallMethodContext;
            this.failedCallBack = failedCallBack;
        }

        public ReportWxCallback(WVCallMethodContext wvCallMethodContext, IJsApiSucceedCallBack succeedCallBack) {
            this.wvCallMethodContext = wvCallMethodContext;
            this.succeedCallBack = succeedCallBack;
        }

        @Override
        public void succeed(String result) {
            if (succeedCallBack != null) {
                succeedCallBack.succeed(result);
            }
            // Reporting runs after forwarding, so the measured duration also includes the
            // forwarded callback's own work.
            reportWxJsBridge(wvCallMethodContext, result, true);
        }

        @Override
        public void fail(String result) {
            if (failedCallBack != null) {
                failedCallBack.fail(result);
            }
            reportWxJsBridge(wvCallMethodContext, result, false);
        }

        private void reportWxJsBridge(WVCallMethodContext wvCallMethodContext, String result, boolean isSuc) {
            // No report is made for a call without a context, or for calls on these tracking and
            // MTOP objects.
            if (wvCallMethodContext == null
                    || "CUNWVTraceHandler".equals(wvCallMethodContext.objectName)
                    || "MtopWVPlugin".equals(wvCallMethodContext.objectName)
                    || "MtopStatPlugin".equals(wvCallMethodContext.objectName)
                    || "WVTBUserTrack".equals(wvCallMethodContext.objectName)) {
                return;
            }
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("retCode", isSuc ? "HY_SUCCESS" : "HY_FAILED");
                jsonObject.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                jsonObject.put("from", "weex");

                HashMap extras = new HashMap<>(2);
                extras.put("reqParams", wvCallMethodContext.params);
                // For this handler the result is replaced by a fixed placeholder. For any other
                // handler, an empty or null result is reported as "{}".
                if ("TMYPPosDataHandler".equals(wvCallMethodContext.objectName)) {
                    result = "too large...";
                } else {
                    result = TextUtils.isEmpty(result) ? "{}" : result;
                }
                extras.put("result", result);

                // The event name joins object and method: objectName "WVCamera" with methodName
                // "takePhoto" gives "WVCamera.takePhoto". Any exception while building or sending
                // the report is swallowed.
                Logger.report("JsBridge", wvCallMethodContext.objectName + "." + wvCallMethodContext.methodName, jsonObject.toString(), extras);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

}
