/*
 * Stand-in for the purchase SDK's request parameter maker (the SDK is not served): the create
 * call carries the engine's gzip data as the adjust call does (AdjustOrderRequest keys).
 */
package com.taobao.tao.purchase.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QueryParamsMaker {

    public static Map<String, String> makeCreateOrderParams(Context context, String tradeData) {
        Map<String, String> params = new HashMap<>();
        params.put(AdjustOrderRequest.K_FEATURE, AdjustOrderRequest.V_FEATURE);
        params.put(AdjustOrderRequest.K_PARAMS, tradeData);
        return params;
    }
}
