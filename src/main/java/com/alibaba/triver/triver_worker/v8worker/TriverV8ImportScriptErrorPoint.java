/*
 * Reports failures to load an imported worker script as an "RV_JS_ERROR" monitor error and error
 * log. The throwable's message fills the detail and message fields, tagged with the app id and an
 * empty plugin id. The lifecycle hooks do nothing.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.extension.V8ImportScriptErrorPoint;

import java.util.HashMap;
import java.util.Map;

public class TriverV8ImportScriptErrorPoint implements V8ImportScriptErrorPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onLoadScriptError(Throwable throwable, String appId) {
        try {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("appId", appId);
            args.put("pluginId", "");
            RVProxy.get(RVMonitor.class).error(null,"RV_JS_ERROR", throwable.getMessage(), throwable.getMessage(), args, null);
            RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "ImportScript Error: " + throwable.getMessage(), "", appId, null, args);
        } catch (Throwable e) {
            // Reporting failures are only logged as warnings, so this callback does not throw back
            // into the engine.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
