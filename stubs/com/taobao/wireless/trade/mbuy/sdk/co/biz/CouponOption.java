/*
 * Stand-in for the trade mbuy SDK's coupon of a coupon component's detail list (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class CouponOption {

    protected final JSONObject data;

    public CouponOption(JSONObject data) {
        this.data = data;
    }

    public String getIcon() {
        return data.getString("icon");
    }

    public String getStoreName() {
        return data.getString("storeName");
    }

    public String getType() {
        return data.getString("type");
    }

    public String getValue() {
        return data.getString("value");
    }
}
