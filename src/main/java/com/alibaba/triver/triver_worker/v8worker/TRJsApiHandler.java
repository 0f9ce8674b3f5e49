/*
 * Intercepts every JS API result before it returns to the worker, classifies it as success or
 * failure from its "error" field, and records it. It writes a flow log with call id, method,
 * params, page and elapsed time when the debugging tools are open, and it commits a JSAPI monitor
 * point on every call. Any exception in this bookkeeping is logged and swallowed, and the base
 * callback runs afterwards, so the result still reaches the script.
 */
package com.alibaba.triver.triver_worker.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;

public class TRJsApiHandler extends JsApiHandler {
    
    private static final String TAG = "TRJsApiHandler";
    private App mApp;

    public TRJsApiHandler(App app, V8Worker worker) {
        super(app, worker);
        mApp = app;
    }
    
    @Override
    public void onApiCallback(long tid, NativeCallContext context, JSONObject result) {
        try {
            Render render = context.getRender();
            String methodName = context.getName();
            JSONObject args = context.getParams();
            Page page = render.getPage() instanceof Page ? ((Page) render.getPage()) : null;
            // A missing "error" key defaults to 0 here and also counts as success below;
            // {"error":5} gives error 5 and success false, so that result takes the failure
            // branch.
            int error = JSONUtils.getInt(result, "error", 0);
            boolean success = false;
            if (result.containsKey("error")) {
                try {
                    // If the value cannot be read as an integer, the exception is ignored and
                    // success stays false.
                    success = result.getInteger("error") == 0;
                } catch (Exception e) {
                }
            } else {
                success = true;
            }
            if (error == 0 && success) {
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                    // The elapsed time treats tid as the call's start time in milliseconds.
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                            context.getId() + "____" + methodName + "____" + args + "____" + render.getCurrentUri() + "____TimeCost=" + (System.currentTimeMillis() - tid),
                            "Api", render != null && render.getAppId() != null ? render.getAppId() : "",
                            page != null ? page.getPageURI() : "", result);
                }
                // Status 1 marks a successful call; the failure branch commits status 0 with the
                // full result JSON as the message.
                TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp()).setStage("JSAPI").setStatus(1).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, context.getName(), (double)error, "");
            } else {
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED",
                            context.getId() + "____" + methodName + "____" + args + "____" + page.getPageURI() + "____TimeCost=" + (System.currentTimeMillis() - tid),
                            "Api",
                            render != null && render.getAppId() != null ? render.getAppId() : "",
                            page != null ? page.getPageURI() : "", result);
                }
                TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp()).setStage("JSAPI").setStatus(0).create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, context.getName(), (double)error, result.toJSONString());
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        // This sits outside the try, so the result is passed on even when monitoring throws.
        super.onApiCallback(tid, context, result);
    }
}
