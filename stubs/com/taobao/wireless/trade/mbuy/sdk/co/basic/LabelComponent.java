/*
 * Stand-in for the trade mbuy SDK's LabelComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class LabelComponent extends Component {

    public LabelComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getValue() {
        return fieldString("value");
    }

    public String getDesc() {
        return fieldString("desc");
    }

    public String getUrl() {
        return fieldString("url");
    }

    public String getIcon() {
        return fieldString("icon");
    }

    public TextStyle getTextStyle() {
        JSONObject style = getFields() == null ? null : getFields().getJSONObject("textStyle");
        return style == null ? null : new TextStyle(style);
    }
}
