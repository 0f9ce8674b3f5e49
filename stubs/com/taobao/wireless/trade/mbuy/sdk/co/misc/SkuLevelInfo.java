/*
 * Stand-in for the trade mbuy SDK's sku level line of an item: name, value and its colour (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

public class SkuLevelInfo {

    protected final JSONObject data;

    public SkuLevelInfo(JSONObject data) {
        this.data = data;
    }

    public String getName() {
        return data.getString("name");
    }

    public String getValue() {
        return data.getString("value");
    }

    public String getColor() {
        return data.getString("color");
    }
}
