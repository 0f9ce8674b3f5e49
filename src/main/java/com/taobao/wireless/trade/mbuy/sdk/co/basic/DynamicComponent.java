/*
 * Builds a component from JSON data and the engine, and refuses any data that yields no content.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class DynamicComponent extends Component {

    public DynamicComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);

        // Construction fails fast, so every DynamicComponent instance has non-null content.
        if (this.getContent() == null) {
            throw new IllegalArgumentException();
        }
    }
}
