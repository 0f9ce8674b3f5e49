/*
 * Sends market-page tracking events to the platform's TraceService. The widget helpers build a
 * parameter map and report it as widget usage. traceSuccess and traceFail report load points under
 * the fixed module name.
 */
package com.alibaba.cun.assistant.module.market.util;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MarketTraceUtil {

    /**
     * Module name passed with every success and failure trace.
     */
    public static final String MODULENAME = "CUNPartner_BUNDLE_Marketing";

    public class TracePage {

        public final static String HOME     = "Page_CUN_Parnter_Marketing";//微营销页面

        public final static String HOME_SPMB = "11103191";
    }

    public class TracePointName {

        public static final String DYNAMIC_MARKET_POINT = "Load";

        public static final String MARKET_PRODUCT_POINT = "LoadProduct";
    }

    public class TraceWidget {

        /**
         * 推广页面刷新
         */
        public static final String MARKET_REFRESH           = "MARKET_REFRESH";
    }

    /**
     * Reports a widget named "Component" plus the position, with the type set to "unknown" when it
     * is blank. For example, position 3 with a blank type sends widget "Component3" with
     * type=unknown.
     */
    public static void dynamicWidgetOnMarketPage(int position, String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", StringUtil.defaultIfBlank(type, "unknown"));
        traceWidgetOnMarketPage("Component" + position, param);
    }

    /**
     * Always reports the widget name "Product" and carries the position as index. The item id is
     * sent as given, or as "unknown" when it is blank.
     */
    public static void productWidgetOnMarketPage(int position, String itemId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("index", String.valueOf(position));
        param.put("itemId", StringUtil.defaultIfBlank(itemId, "unknown"));
        traceWidgetOnMarketPage("Product", param);
    }

    private static void traceWidgetOnMarketPage(String widgetName, HashMap<String, String> param) {
        widgetUsed(widgetName, param);
    }

    public static void widgetUsed(String widgetName, HashMap<String, String> param) {
        // The service is looked up on each call rather than cached.
        BundlePlatform.getService(TraceService.class).widgetUsed(widgetName, param);
    }

    public static void exposureCount(String key, Map<String, String> param) {
        BundlePlatform.getService(TraceService.class).exposureCount(key, param);
    }

    public static void traceSuccess(String pointname) {
        BundlePlatform.getService(TraceService.class).traceSuccess(MODULENAME, pointname);
    }

    public static void traceFail(String pointname, String code, String msg, String failReason) {
        BundlePlatform.getService(TraceService.class).traceFail(MODULENAME, pointname, code, msg, failReason);
    }

}
