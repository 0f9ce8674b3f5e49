/*
 * Reports JavaScript exceptions from the worker as "RV_JS_ERROR". It passes the message to both
 * the monitor error and the error log, with the app id and an empty plugin id. The lifecycle hooks
 * are empty.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.extension.V8JSErrorPoint;

import java.util.HashMap;
import java.util.Map;

public class TriverV8JSErrorPoint implements V8JSErrorPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onException(String errorMsg, String appId) {
        try {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("appId", appId);
            args.put("pluginId", "");
            RVProxy.get(RVMonitor.class).error(null,"RV_JS_ERROR", errorMsg, errorMsg, args, null);
            RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "JSError: " + errorMsg, "", appId, null, args);
        } catch (Throwable e) {
            // Any failure while reporting is logged as a warning and not rethrown.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
