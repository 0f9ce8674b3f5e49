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

    public void setQuantity(int quantity) {
        putField("quantity", quantity);
    }

    /** fields.max, no bound without one. */
    public int getMax() {
        return getFields() != null && getFields().containsKey("max") ? fieldInt("max") : Integer.MAX_VALUE;
    }

    /** fields.step, 1 without one. */
    public int getStep() {
        return getFields() != null && getFields().containsKey("step") ? fieldInt("step") : 1;
    }
}
