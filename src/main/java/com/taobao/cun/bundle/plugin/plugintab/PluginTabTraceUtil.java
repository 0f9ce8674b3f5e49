/*
 * Static shortcuts that look up TraceService from BundlePlatform on each call and forward their
 * arguments unchanged, used to record tab widget usage and the success or failure of dynamic tab
 * loading.
 */
package com.taobao.cun.bundle.plugin.plugintab;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public class PluginTabTraceUtil {
    public static void widgetUsed(String eventId, HashMap<String, String> map) {
        BundlePlatform.getService(TraceService.class).widgetUsed(eventId, map);
    }

    public static void traceSuccess(String module, String operation) {
        BundlePlatform.getService(TraceService.class).traceSuccess(module, operation);
    }

    public static void traceFail(String module, String operation, String cause, String errorCode, String errorMessage) {
        BundlePlatform.getService(TraceService.class).traceFail(module, operation, cause, errorCode, errorMessage);
    }
}
