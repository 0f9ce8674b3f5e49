/*
 * Passes widget-use events of the order screens straight to the platform TraceService.
 */
package com.taobao.cun.bundle.order.util;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.Map;

/**
 * Widget-use tracing of the service-order screens.
 */
public class OrderTraceUtil {

    public static void widgetUsed(String widgetId, Map<String, String> params) {
        // Looks up the service on every call and forwards params unchanged.
        BundlePlatform.getService(TraceService.class).widgetUsed(widgetId, params);
    }
}
