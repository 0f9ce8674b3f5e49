/*
 * Shared constants for the POS purchase flow: payment result statuses and error codes, payment
 * channel ids, Chinese labels for how a payment was taken, order query statuses, tracking point
 * names, buy modes, argument keys, and gateway API names with their versions. The API_* fields are
 * public and non-final, so any code can reassign them at runtime. API_SCM_PROJECT starts null.
 * PurchaseQueryProxy reads it on every request and adds it as a header only when it is not blank.
 */
package com.alibaba.cun.pos.trade;

public class PurchaseConstance {
    public final static String MODULE_NAME = "CUN_POS_PURCHASE";

    /**
     * These status strings are compared by exact text, so they must match the server values
     * character for character.
     */
    public final static String PAYMENT_SUCCESS = "RESULT_STATUS_SUCCESS";
    public final static String PAYMENT_UNKNOWN = "RESULT_STATUS_UNKOWN";
    public final static String PAYMENT_FAIL = "RESULT_STATUS_FAIL";
    // 超出总金额
    public final static String PAYMENT_CODE_EXCEED = "PAY_FEE_EXCEED_TOTAL_FEE";

    public final static String PAYMENT_EXT_CODE_INVALID_PARAM = "INVALID_PARAM";
    public final static String PAYMENT_EXT_CODE_INVALID_QRCODE = "INVALID_QRCODE";
    public final static String PAYMENT_EXT_CODE_ERROR = "REMOTE_ERROR";

    public final static String COMMON_USER_QRCODE_INVALID = "1018";

    // 支付方式
    public final static String PAY_CHANNEL_CASH = "cash";
    public final static String PAY_CHANNEL_ALIPAY = "alipay_facepay";
    public final static String PAY_CHANNEL_AGREEMENT_INSTANT = "alipay_agreement_instant";
    public final static String PAY_CHANNEL_SYNC = "cash_info_sync";

    // 扫码状态
    public final static String PAY_STATUS_SCAN_CUSTOMER = "扫码支付";
    public final static String PAY_STATUS_SCAN_OPERATOR = "店主扫码代付";
    public final static String PAY_STATUS_AGREEMENT = "门店协议代扣";

    public final static String QUERY_ORDER_CREATED = "PAY_ORDER_STATUS_CREATED";
    public final static String QUERY_ORDER_PAID = "PAY_ORDER_STATUS_PAID";
    public final static String QUERY_ORDER_READY = "PAY_ORDER_STATUS_TERM_READY";

    // 埋点相关
    public final static String POINT_UNLOCK_STOCK = "UnlockStock";
    public final static String POINT_BUILD_ORDER = "BuildOrder";
    public final static String POINT_CREATE_ORDER = "CreateOrder";
    public final static String POINT_PAY_ORDER = "PayOrder";
    public final static String POINT_QRCODE_INVALID = "UserCodeInvalid";
    public final static String POINT_REQUEST_INVOICE = "RequestInvoice";

    public final static String CUSTOMER_QRCODE = "#customerId#";
    public final static String CUSTOMER_NAME = "#customerName";

    // 购买模式： 0：自购 1：代购
    public static final int BUY_MODE_SELF = 0;
    public static final int BUY_MODE_AGENT = 1;
    public static final String NO_CUSTOMER = "_no_customer_";

    public static final String ARG_TRACE_ID = "traceId";

    public static final String ARG_PAYMENT_CHANNEL = "paymentChannel";


    // 创建订单网络请求api
    public static String API_CREATE_ORDER = "mtop.cuntao.wireless.postrade.order.create";
    public static String API_CREATE_ORDER_V = "4.0";
    // 提交时构建订单的网络请求api
    public static String API_BUILD_ORDER = "mtop.cuntao.wireless.postrade.order.build";
    public static String API_BUILD_ORDER_V = "4.0";
    //查询订单改单信息api
    public static String API_QUERY_ADJUST = "mtop.cuntao.wireless.postrade.order.adjust";
    public static String API_QUERY_ADJUST_V = "3.0";
    // 支付api
    public static String API_PAY = "mtop.cuntao.wireless.postrade.pay";
    public static String API_PAY_V = "2.0";
    // 支付查询api
    public static String API_QUERY_PAYMENT = "mtop.cuntao.wireless.postrade.pay.query";
    public static String API_QUERY_PAYMENT_V = "2.0";
    // 关闭订单网络请求api
    public static String API_CLOSE_ORDER = "mtop.cuntao.wireless.postrade.order.close";
    public static String API_CLOSE_ORDER_V = "2.0";
    /**
     * PurchaseQueryProxy.executeQuery sends a non-blank value as "scm_project=<value>" under the
     * EagleEye-UserData header. While this is null or blank, no such header is sent.
     */
    public static String API_SCM_PROJECT;

}
