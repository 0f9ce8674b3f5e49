/*
 * Stand-in for the trade mbuy SDK's ship date component (the SDK is not served): the delivery
 * dates and periods to choose in fields.datePicker, a tip and two icons.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ShipDatePickerComponent extends Component {

    public ShipDatePickerComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public DeliveryMethodDatePicker getDatePicker() {
        JSONObject picker = getFields() == null ? null : getFields().getJSONObject("datePicker");
        return picker == null ? null : new DeliveryMethodDatePicker(picker);
    }

    /** A date can be chosen when there are dates to choose from. */
    public boolean enableDatePicker() {
        return getDatePicker() != null;
    }

    public String getTip() {
        return fieldString("tip");
    }

    public String getProtocolShipIcon() {
        return fieldString("protocolShipIcon");
    }

    public String getServiceIcon() {
        return fieldString("serviceIcon");
    }
}
