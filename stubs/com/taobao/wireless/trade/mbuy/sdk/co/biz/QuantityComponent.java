/*
 * Stand-in for the trade mbuy SDK's QuantityComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class QuantityComponent extends Component {

    public QuantityComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public int getQuantity() {
        return getFields() == null ? 0 : getFields().getIntValue("quantity");
    }
}
