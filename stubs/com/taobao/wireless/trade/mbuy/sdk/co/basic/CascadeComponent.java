/*
 * Stand-in for the trade mbuy SDK's CascadeComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class CascadeComponent extends Component {

    public CascadeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public boolean isExpand() {
        return fieldBoolean("expand");
    }

    public void fold() {
        getFields().put("expand", false);
    }

    public void unfold() {
        getFields().put("expand", true);
    }
}
