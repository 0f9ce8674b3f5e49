/*
 * Holds the adjust-order API name and version, the parameter keys, and a feature value that
 * requests gzip.
 */
package com.taobao.tao.purchase.network;

public class AdjustOrderRequest {
    public static String API_NAME = "mtop.trade.adjustBuildOrder";
    public static String VERSION = "1.0";

    public static final String K_PARAMS = "params";
    public static final String K_FEATURE = "feature";

    public static final String V_FEATURE = "{\"gzip\":\"true\"}";
}
