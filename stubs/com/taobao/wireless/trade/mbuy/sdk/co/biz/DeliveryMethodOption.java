/*
 * Stand-in for the trade mbuy SDK's delivery method option (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

public class DeliveryMethodOption extends SelectOption {

    public DeliveryMethodOption(JSONObject data) {
        super(data);
    }

    public String getPrice() {
        return data.getString("price");
    }

    public DeliveryMethodDatePicker getDatePicker() {
        JSONObject picker = data.getJSONObject("datePicker");
        return picker == null ? null : new DeliveryMethodDatePicker(picker);
    }
}
