/*
 * Stand-in for the trade mbuy SDK's item component (the SDK is not served): one line of goods.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class ItemComponent extends Component {

    public ItemComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getItemId() {
        return getFields().getString("itemId");
    }

    public String getSkuId() {
        return getFields().getString("skuId");
    }

    public boolean isValid() {
        return getFields().getBooleanValue("valid");
    }

    public String getReason() {
        return getFields().getString("reason");
    }
}
