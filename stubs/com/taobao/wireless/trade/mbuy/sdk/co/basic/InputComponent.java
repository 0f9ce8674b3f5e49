/*
 * Stand-in for the trade mbuy SDK's InputComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class InputComponent extends Component {

    public InputComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getPlaceholder() {
        return fieldString("placeholder");
    }

    public String getValue() {
        return fieldString("value");
    }

    public void setValue(String value) {
        putField("value", value);
    }

    public InputComponentPlugin getPlugin() {
        return InputComponentPlugin.getInputComponentPluginByDesc(fieldString("plugin"));
    }

    /** Keeps what is typed as the value while it is typed. */
    public void realTimeValidate(String value) {
        setValue(value);
    }
}
