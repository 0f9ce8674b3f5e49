/*
 * Stand-in for the purchase SDK's request parameter maker (the SDK is not served): the build call
 * carries the BuildOrderRequest parameters the checkout page was opened with; the create call
 * carries the engine's gzip data as the adjust call does (AdjustOrderRequest keys).
 */
package com.taobao.tao.purchase.network;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class QueryParamsMaker {

    private static final String[] BUILD_KEYS = {BuildOrderRequest.K_CART_IDS, BuildOrderRequest.K_BUY_PARAM,
            BuildOrderRequest.K_ITEM_ID, BuildOrderRequest.K_SKU_ID, BuildOrderRequest.K_QUANTITY,
            BuildOrderRequest.K_BUY_NOW, BuildOrderRequest.K_EXPARAMS, BuildOrderRequest.K_SERVICE_ID,
            BuildOrderRequest.k_BUILD_ORDER_PARAMS, BuildOrderRequest.K_BOOKING_DATE, BuildOrderRequest.K_CO_VERSION,
            BuildOrderRequest.K_TG_KEY, BuildOrderRequest.K_ENTRANCE_DATE};

    /** The intent's extras under the build call's keys (a new map each time). */
    public static Map<String, String> makeBuildOrderParams(Intent intent) {
        Map<String, String> params = new HashMap<>();
        for (String key : BUILD_KEYS) {
            String value = intent.getStringExtra(key);
            if (value != null) {
                params.put(key, value);
            }
        }
        return params;
    }

    public static Map<String, String> makeCreateOrderParams(Context context, String tradeData) {
        Map<String, String> params = new HashMap<>();
        params.put(AdjustOrderRequest.K_FEATURE, AdjustOrderRequest.V_FEATURE);
        params.put(AdjustOrderRequest.K_PARAMS, tradeData);
        return params;
    }
}
