/*
 * Reports tracing events for the QR code and order-list screens through the platform TraceService,
 * and holds the name constants for pages, widgets and trace points. Each call looks the service up
 * again from BundlePlatform, so nothing is cached here. Success and failure events are tagged with
 * MODULE_NAME. Widget usage events carry only the widget id and its parameters.
 */
package com.alibaba.cun.assistant.module.home.tools;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public class QRCodeTraceUtil {
    /**
     * This has the same value as ServiceOrderTraceUtil's module name, so events from both
     * utilities fall under one module.
     */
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

    /**
     * These inner classes hold only compile-time constants, so callers read them through the class
     * name without needing an enclosing instance.
     */
    public class TracePage {
        public static final String CUN_PARTNER_QR_CODE = "Page_Cun_Partner_QrCode";
        public static final String CUN_PARTNER_QR_CODE_SPMB = "9043636";
    }

    public class TraceWidget {
        public static final String TAB_QR_CODE = "TabQrCode";
        public static final String TAB_BAR_CODE = "TabBarCode";
        public static final String INPUT_CODE = "InputCode";
        public static final String VIEW_ORDER_LIST = "ViewOrderList";
        public static final String RECEIVE_NON_SERVICE_ORDER = "ReceiveNonServiceOrder";
        public static final String SIGN_PACKAGE = "SignPackage";
        public static final String SMS_NOTICE = "SMSNotice";
        public static final String SCAN_NEXT_BAR_CODE = "ScanNextBarCode";
        public static final String LAND_SCAN_ACTION = "LandScanAction";
    }

    /**
     * Point names passed to traceSuccess and traceFail, as distinct from the widget ids passed to
     * widgetUsed.
     */
    public class TracePointName {
        public static final String SERVICE_ORDER_LIST_BY_MAIL_NO = "ServiceOrderListByMailNo";
        public static final String SERVICE_ORDER_SIGN_PACKAGE = "ServiceOrderSignPackage";
        public static final String SERVICE_ORDER_SMS_NOTICE = "ServiceOrderSMSNotice";
        public static final String NON_SERVICE_ORDER_RECEIVE = "NonServiceOrderReceive";
    }
}
