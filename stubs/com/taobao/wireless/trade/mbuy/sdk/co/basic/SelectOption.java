/*
 * Stand-in for the trade mbuy SDK's select option (the SDK is not served): one entry of a
 * component's "options" array.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class SelectOption {

    protected JSONObject data;

    public SelectOption(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getId() {
        return data.getString("id");
    }

    public String getName() {
        return data.getString("name");
    }
}
