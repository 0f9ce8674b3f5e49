/*
 * Holds one widget-use record, which the trace service serializes to JSON for sampled
 * user-behaviour logging.
 */
package com.taobao.cun.bundle.foundation.trace;

import java.io.Serializable;
import java.util.Map;

public class WidgetUsedTraceLog implements Serializable {
    public String pageName;
    public String widgetId;
    public String traceTime;
    public Map<String, String> widgetParams;

    public WidgetUsedTraceLog(String pageName, String widgetId, String traceTime, Map<String, String> widgetParams) {
        this.pageName = pageName;
        this.widgetId = widgetId;
        this.widgetParams = widgetParams;
        this.traceTime = traceTime;
    }

    /**
     * Sets traceTime to the current epoch milliseconds as a decimal string.
     */
    public static WidgetUsedTraceLog create(String pageName, String widgetId, Map<String, String> widgetParams) {
        return new WidgetUsedTraceLog(pageName, widgetId, String.valueOf(System.currentTimeMillis()), widgetParams);
    }
}
