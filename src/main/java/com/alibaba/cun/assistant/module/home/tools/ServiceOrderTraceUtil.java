/*
 * Forwards success, failure and widget-usage trace events for the service order screens to the
 * platform TraceService, which is looked up on each call. Success and failure events are tagged
 * with MODULE_NAME, but widget events are not. The nested constants name the keyword and villager
 * search widgets.
 */
package com.alibaba.cun.assistant.module.home.tools;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public class ServiceOrderTraceUtil {
    public static final String MODULE_NAME = "CUN_PARTNER_ORDERLIST";

    public static void traceSuccess(String pointName) {
        BundlePlatform.getService(TraceService.class).traceSuccess(MODULE_NAME, pointName);
    }

    public static void traceFail(String pointName, String errorCode, String msg,
                                 String errorName) {
        BundlePlatform.getService(TraceService.class).traceFail(MODULE_NAME, pointName,
                errorCode, msg, errorName);
    }

    public static void widgetUsed(String widgetId, HashMap<String, String> params) {
        BundlePlatform.getService(TraceService.class).widgetUsed(widgetId, params);
    }


    public class TraceWidget {
        public static final String SEARCH_BY_KEY_WORD = "searchByKeyword";
        public static final String SEARCH_BY_VILLAGER = "searchByVillager";
    }
}
