/*
 * Stand-in for the trade mbuy SDK's delivery address option (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class AddressOption {

    private JSONObject data;

    public AddressOption(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getId() {
        return data.getString("deliveryAddressId");
    }

    public String getProvinceName() {
        return data.getString("provinceName");
    }

    public String getCityName() {
        return data.getString("cityName");
    }

    public String getAreaName() {
        return data.getString("areaName");
    }

    public String getTownName() {
        return data.getString("townName");
    }

    public String getAddressDetail() {
        return data.getString("addressDetail");
    }

    public String getMobile() {
        return data.getString("mobile");
    }

    public String getFullName() {
        return data.getString("fullName");
    }

    public String getCountryName() {
        return data.getString("countryName");
    }

    public String getAgencyReceiveDesc() {
        return data.getString("agencyReceiveDesc");
    }

    public boolean isEnableStation() {
        return data.getBooleanValue("enableStation");
    }
}
