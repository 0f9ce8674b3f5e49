/*
 * Stand-in for the trade mbuy SDK's one shop discount of the shop promotion detail (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class ShopPromotionDetailOption {

    protected final JSONObject data;

    public ShopPromotionDetailOption(JSONObject data) {
        this.data = data;
    }

    public String getIcon() {
        return data.getString("icon");
    }

    public String getDesc() {
        return data.getString("desc");
    }

    public String getValue() {
        return data.getString("value");
    }
}
