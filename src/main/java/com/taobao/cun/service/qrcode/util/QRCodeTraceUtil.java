/*
 * Thin static wrappers that send tracking events to the platform TraceService, plus nested holders
 * of page, trace-point and widget name constants. Success and failure events are filed under
 * MODULE_NAME, while widgetUsed passes its arguments straight through.
 */
package com.taobao.cun.service.qrcode.util;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public class QRCodeTraceUtil {
    /**
     * Module tag attached to every traceSuccess and traceFail call from this class.
     */
    public static final String MODULE_NAME="CUN_PARTNER_ORDERLIST";
    public static void traceSuccess(String page) {
        BundlePlatform.getService(TraceService.class).traceSuccess(MODULE_NAME,page);
    }

    /**
     * errorCode, errorCodeMsg and bizMsg are forwarded unchanged, in this order, after the module
     * and page.
     */
    public static void traceFail(String page, String errorCode, String errorCodeMsg, String bizMsg) {
        BundlePlatform.getService(TraceService.class).traceFail(MODULE_NAME,page,errorCode,errorCodeMsg,bizMsg);
    }

    /**
     * Unlike the other two methods, no module name is added; the string and map are forwarded as
     * given.
     */
    public static void widgetUsed(String arg0, HashMap<String, String> arg1) {
        BundlePlatform.getService(TraceService.class).widgetUsed(arg0,arg1);
    }

    /**
     * These are inner (non-static) classes, but their fields are compile-time string constants, so
     * they can be read without an instance, e.g. QRCodeTraceUtil.TracePage.CUN_PARTNER_QR_CODE.
     */
    public class TracePointName {

        public static final String SERVICE_ORDER_LIST_BY_MAIL_NO="ServiceOrderListByMailNo";

        public static final String SERVICE_ORDER_SIGN_PACKAGE="ServiceOrderSignPackage";
        public static final String SERVICE_ORDER_SMS_NOTICE="ServiceOrderSMSNotice";

        public static final String NON_SERVICE_ORDER_RECEIVE="NonServiceOrderReceive";

    }

    public class TracePage {
        //主页二维码
        public static final String CUN_PARTNER_QR_CODE="Page_Cun_Partner_QrCode";
        public static final String CUN_PARTNER_QR_CODE_SPMB = "9043636";
    }

    public class TraceWidget {
        public static final String TAB_QR_CODE="TabQrCode";
        public static final String TAB_BAR_CODE="TabBarCode";
        public static final String INPUT_CODE="InputCode";
        public static final String SCAN_QRCODE_HISTORY="scanCodeHistory";
        public static final String SCAN_QRCODE_HISTORY_REMOVE_ALL="scanCodeHistoryRemoveAll";
        public static final String SCAN_QRCODE_HISTORY_ITEM_CLICK="history_item_click";
        public static final String LAND_SCAN_ACTION="LandScanAction";

        public static final String VIEW_ORDER_LIST="ViewOrderList";

        public static final String SIGN_PACKAGE="SignPackage";

        public static final String SMS_NOTICE="SMSNotice";

        public static final String SCAN_CHANGE_ZOOM="ScanChangeZoom";

        public static final String SCAN_CHANGE_ZOOM_BY_VOLUME="ScanChangeZoomByVolume";

        public static final String RECEIVE_NON_SERVICE_ORDER="ReceiveNonServiceOrder";

        public static final String SCAN_NEXT_BAR_CODE= "ScanNextBarCode";
    }
}
