/*
 * Static helpers that send tracking events for the customer module to the platform TraceService,
 * plus nested holders for the page, widget and point name constants used with them. Each call
 * looks the service up from BundlePlatform at call time instead of caching it. Success and failure
 * points are tagged with the module name constant, while widget events pass only the widget name
 * and its parameters.
 */
package com.alibaba.cun.assistant.module.customer.util;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public class CustomerTraceUtil {

    public static final String MODULE_NAME = "CUN_PARTNER_CUSTOMER";

    /**
     * These are non-static inner classes holding only compile-time constants, which Java allows,
     * so callers read the constants through the class name without any instance.
     */
    public class TracePage {
        public static final String CUSTOMER = "Page_Cun_Partner_Customer_Manager";
        public static final String CUSTOMER_SPMB = "9043439";
    }

    public class TraceWidget {
        public static final String CUSTOMER_DETAIL = "CustomerDetail";// 客户详情
        public static final String SEARCH_CUSTOMER = "SearchCustomer";// 搜索客户
        public static final String CUSTOMER_FILTER = "CustomerFilter";// 列表筛选
        public static final String ADD_CUSTOMER = "AddCustomer";//新增客户

        public static final String SelectCustomerModel = "SelectCustomerModel";
        public static final String SelectOK = "SelectOK";
        public static final String HasSelect = "HasSelect";
    }

    public class TracePointName {
        public static final String CUSTOMER_LIST = "CustomerList";// 客户列表
        public static final String CUSTOMER_FILTER_TYPE = "CustomerFilterType";// 筛选分类
    }


    /**
     * 控件使用埋点上报（Client）
     *
     * @param widget 控件名字埋点name
     * @param params 埋点参数
     */
    public static void widgetUsed(String widget, HashMap<String, String> params) {
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        traceService.widgetUsed(widget, params);
    }

    /**
     * 打点成功
     *
     * @param point
     */
    public static void traceSuccess(String point) {
        // The module name is added so every success point from this module shares one tag; only
        // the point name varies.
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        traceService.traceSuccess(MODULE_NAME, point);
    }

    /**
     * 打点失败
     *
     * @param point
     * @param apiName
     * @param type
     * @param model
     */
    public static void traceFail(String point, String apiName, String type, String model) {
        // The module name is prepended so failures from this module share one tag; the other four
        // values pass through unchanged.
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        traceService.traceFail(MODULE_NAME, point, apiName, type, model);
    }
}
