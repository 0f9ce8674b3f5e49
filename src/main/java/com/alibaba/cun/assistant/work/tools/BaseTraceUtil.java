package com.alibaba.cun.assistant.work.tools;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.Map;

/**
 * Static wrappers that pass business results and widget use to the platform TraceService.
 */
public class BaseTraceUtil {

    public static void traceSuccess(String module, String operation) {
        BundlePlatform.getService(TraceService.class).traceSuccess(module, operation);
    }

    public static void traceFail(String module, String operation, String cause, String errorCode, String errorMessage) {
        BundlePlatform.getService(TraceService.class).traceFail(module, operation, cause, errorCode, errorMessage);
    }

    public static void widgetUsed(String pageName, String widgetId, Map<String, String> properties) {
        BundlePlatform.getService(TraceService.class).widgetUsed(widgetId, pageName, properties);
    }
}
