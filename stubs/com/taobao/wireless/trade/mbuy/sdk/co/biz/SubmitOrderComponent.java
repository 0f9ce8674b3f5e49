/*
 * Stand-in for the trade mbuy SDK's SubmitOrderComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class SubmitOrderComponent extends Component {

    public SubmitOrderComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getSubmitTitle() {
        return fieldString("submitTitle");
    }

    public String getTipsMsg() {
        return fieldString("tipsMsg");
    }

    public String getTipsMore() {
        return fieldString("tipsMore");
    }

    public String getCurrencySymbol() {
        return fieldString("currencySymbol");
    }

    /** The button's colours, fields.textStyle; null without one. */
    public TextStyle getTextStyle() {
        JSONObject style = getFields() == null ? null : getFields().getJSONObject("textStyle");
        return style == null ? null : new TextStyle(style);
    }
}
