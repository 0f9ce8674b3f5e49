/*
 * Stand-in for the trade mbuy SDK's FloatTipsComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class FloatTipsComponent extends Component {

    public FloatTipsComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    public String getContent() {
        return fieldString("content");
    }

    public TextStyle getTextStyle() {
        JSONObject style = getFields() == null ? null : getFields().getJSONObject("textStyle");
        return new TextStyle(style == null ? new JSONObject() : style);
    }
}
