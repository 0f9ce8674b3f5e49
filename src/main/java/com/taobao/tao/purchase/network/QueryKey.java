package com.taobao.tao.purchase.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.Map;

/**
 * What the build-order call is made of: its API and version, and the buyer's place (the
 * exParams' life_order_location: longitude, latitude, poiId, addressId).
 */
public class QueryKey {

    private final Map<String, String> params;
    private String addressId;

    public QueryKey(Map<String, String> params, BuyEngine buyEngine) {
        this.params = params;
        this.addressId = location("addressId");
    }

    /** The gateway domain: the app's own gateway (none named). */
    public String getDomain() {
        return null;
    }

    public String getBuildOrderApiName() {
        return BuildOrderRequest.API_NAME;
    }

    public String getBuildOrderVersion() {
        return BuildOrderRequest.VERSION;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLatitude() {
        return location("latitude");
    }

    public String getLongitude() {
        return location("longitude");
    }

    public String getPoiId() {
        return location("poiId");
    }

    private String location(String key) {
        String exParams = params.get(BuildOrderRequest.K_EXPARAMS);
        JSONObject ex = exParams == null ? null : JSON.parseObject(exParams);
        JSONObject location = ex == null ? null : ex.getJSONObject("life_order_location");
        return location == null ? null : location.getString(key);
    }
}
