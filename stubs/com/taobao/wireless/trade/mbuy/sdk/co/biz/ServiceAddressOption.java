/*
 * Stand-in for the trade mbuy SDK's installation address option (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class ServiceAddressOption {

    protected final JSONObject data;

    public ServiceAddressOption(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getFullName() {
        return data.getString("fullName");
    }

    public String getMobile() {
        return data.getString("mobile");
    }

    public String getFullAddress() {
        return data.getString("fullAddress");
    }

    public boolean isDefaultAddress() {
        return data.getBooleanValue("defaultAddress");
    }

    public boolean isUsable() {
        return data.getBooleanValue("usable");
    }
}
