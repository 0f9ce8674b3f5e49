/*
 * Reports exceptions raised while sending messages to the V8 worker as "RV_JS_ERROR" through the
 * monitor's error and error log. Unlike the other error points, it keys the report by app id only,
 * with no plugin id entry. The lifecycle hooks do nothing.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.extension.V8SendMessageErrorPoint;

import java.util.HashMap;
import java.util.Map;

public class TriverV8SendMsgErrorPoint implements V8SendMessageErrorPoint {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onSendMessageException(Throwable throwable, String appId) {
        try {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("appId", appId);
            RVProxy.get(RVMonitor.class).error(null, "RV_JS_ERROR", throwable.getMessage(), throwable.getMessage(), args, null);
            RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "V8SendMessage Error: " + throwable.getMessage(), "", appId, null, args);
        } catch (Throwable e) {
            // Reporting errors are swallowed as warnings so the send path is not interrupted.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
