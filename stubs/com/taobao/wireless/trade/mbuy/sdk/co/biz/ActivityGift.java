/*
 * Stand-in for the trade mbuy SDK's gift of an activity component: picked or not, still to be had or not (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class ActivityGift {

    protected final JSONObject data;

    public ActivityGift(JSONObject data) {
        this.data = data;
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getCurrencySymbol() {
        return data.getString("currencySymbol");
    }

    public String getQuantity() {
        return data.getString("quantity");
    }

    public String getPictureUrl() {
        return data.getString("pictureUrl");
    }

    public boolean isValid() {
        return data.getBooleanValue("valid");
    }

    public boolean isSelected() {
        return data.getBooleanValue("selected");
    }

    public void setSelected(boolean selected) {
        data.put("selected", selected);
    }
}
