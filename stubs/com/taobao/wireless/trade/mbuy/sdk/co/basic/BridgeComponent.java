/*
 * Stand-in for the trade mbuy SDK's BridgeComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class BridgeComponent extends Component {

    public BridgeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getIcon() {
        return fieldString("icon");
    }

    public String getSubtitle() {
        return fieldString("subtitle");
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getDesc() {
        return fieldString("desc");
    }

    public String getUrl() {
        return fieldString("url");
    }

    public String getPostData() {
        return fieldString("postData");
    }
}
