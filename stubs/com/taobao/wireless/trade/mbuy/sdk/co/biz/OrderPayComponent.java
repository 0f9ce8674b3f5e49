/*
 * Stand-in for the trade mbuy SDK's order pay component (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderPayComponent extends Component {

    public OrderPayComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getPrice() {
        return getFields().getString("price");
    }

    public String getQuantity() {
        return getFields().getString("quantity");
    }

    public String getCurrencySymbol() {
        String symbol = fieldString("currencySymbol");
        return symbol == null ? "\uffe5" : symbol;
    }

    public String getWeight() {
        return fieldString("weight");
    }
}
