/*
 * Stand-in for the trade mbuy SDK's TableComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TableComponent extends Component {

    public TableComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }
}
