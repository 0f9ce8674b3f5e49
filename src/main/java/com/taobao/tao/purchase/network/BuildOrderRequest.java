/*
 * Collects the build-order API name and version, the request parameter keys, and the true and
 * false strings used for the buy-now flag.
 */
package com.taobao.tao.purchase.network;

public class BuildOrderRequest {
    /**
     * API_NAME and VERSION are not final, so they can be reassigned at run time, while every key
     * below is a constant.
     */
    public static String API_NAME = "mtop.trade.buildOrder";
    public static String VERSION = "3.0";

    // 常量定义
    public static final String V_BUY_NOW_TRUE = "true";
    public static final String V_BUY_NOW_FALSE = "false";

    // 参数定义
    public static final String K_CART_IDS = "cartIds";
    public static final String K_BUY_PARAM = "buyParam";
    public static final String K_ITEM_ID = "itemId";
    public static final String K_SKU_ID = "skuId";
    public static final String K_QUANTITY = "quantity";

    public static final String K_BUY_NOW = "buyNow";
    public static final String K_EXPARAMS = "exParams";

    public static final String K_SERVICE_ID = "serviceId";
    public static final String k_BUILD_ORDER_PARAMS = "buildOrderParams";
    public static final String K_BOOKING_DATE = "bookingDate";
    public static final String K_CO_VERSION = "coVersion";
    public static final String K_TG_KEY = "tgKey";
    public static final String K_ENTRANCE_DATE = "entranceDate";
}
