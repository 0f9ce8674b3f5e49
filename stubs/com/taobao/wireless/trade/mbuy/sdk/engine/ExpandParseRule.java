/*
 * Stand-in for the trade mbuy SDK's expansion rule (the SDK is not served): builds components
 * the SDK does not know, or null.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public interface ExpandParseRule {

    Component expandComponent(JSONObject data, BuyEngine buyEngine) throws Exception;
}
