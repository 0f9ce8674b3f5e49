/*
 * Stand-in for the trade mbuy SDK's ItemPayComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemPayComponent extends Component {

    public ItemPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getAfterPromotionPrice() {
        return fieldString("afterPromotionPrice");
    }

    public String getWeight() {
        return fieldString("weight");
    }

    public String getQuantity() {
        return fieldString("quantity");
    }

    public String getCurrencySymbol() {
        String symbol = fieldString("currencySymbol");
        return symbol == null ? "\uffe5" : symbol;
    }
}
