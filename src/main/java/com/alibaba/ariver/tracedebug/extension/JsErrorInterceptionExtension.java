/*
 * Reports JavaScript errors from both the worker and the JS engine to the TraceDataReporter. Each
 * becomes a trace record whose payload is a JSON object holding the message and the page.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;

public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {
    private TraceDataReporter reporter;

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onWorkerErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    @Override
    public void onJsEngineErrorIntercept(String page, String message) {
        sendError(page, message);
    }

    private void sendError(String page, String message) {
        JSONObject obj = new JSONObject();
        obj.put("message", message);
        obj.put("page", page);
        // Timestamped with System.currentTimeMillis at interception, as epoch milliseconds.
        TraceDataBean bean = TraceDataBean.obtain(
                "",
                "J",
                "SCRIPT",
                String.valueOf(System.currentTimeMillis()),
                obj.toJSONString());
        reporter.sendTraceData(bean);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
