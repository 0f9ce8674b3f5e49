/*
 * Stand-in for the trade mbuy SDK's ToggleComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ToggleComponent extends Component {

    public ToggleComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getName() {
        return fieldString("name");
    }

    public String getUrl() {
        return fieldString("url");
    }

    public boolean isChecked() {
        return fieldBoolean("checked");
    }

    public void setChecked(boolean checked) {
        putField("checked", checked);
    }
}
