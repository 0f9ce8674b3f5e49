/*
 * Plain record of one widget-usage event whose public fields are serialized to JSON for the
 * behavior log.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import java.io.Serializable;
import java.util.Map;

/**
 * create widget UsedTraceLog Model
 * 
 */
@SuppressWarnings("serial")
public class WidgetUsedTraceLog implements Serializable {
    public String pageName;
    public String widgetId;
    public String traceTime;
    /**
     * Stored by reference as passed; the behavior plugin currently always passes an empty map.
     */
    public Map<String, String> widgetParams;

    public WidgetUsedTraceLog(String pageName, String widgetId, String traceTime,
                              Map<String, String> widgetParams) {
        this.pageName = pageName;
        this.widgetId = widgetId;
        this.widgetParams = widgetParams;
        this.traceTime = traceTime;
    }
}
