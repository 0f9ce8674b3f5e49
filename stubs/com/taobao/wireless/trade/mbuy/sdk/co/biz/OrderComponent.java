/*
 * Stand-in for the trade mbuy SDK's order component (the SDK is not served): one seller's order.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class OrderComponent extends Component {

    public OrderComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
