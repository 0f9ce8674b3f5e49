/*
 * Stand-in for the trade mbuy SDK's ShopPromotionDetailComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ShopPromotionDetailComponent extends Component {

    public ShopPromotionDetailComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public List<ShopPromotionDetailOption> getOptions() {
        return fieldList("options", ShopPromotionDetailOption::new);
    }
}
