/*
 * Stand-in for the trade mbuy SDK's InstallmentToggleComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class InstallmentToggleComponent extends Component {

    public InstallmentToggleComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getSubtitle() {
        return fieldString("subtitle");
    }

    public boolean isChecked() {
        return fieldBoolean("checked");
    }
}
