/*
 * Stand-in for the trade mbuy SDK's select component (the SDK is not served): options in
 * fields.options, the choice in fields.selectedId, an optional link in fields.url.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class SelectComponent extends SelectBaseComponent<SelectOption> {

    public SelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    protected SelectOption newOption(JSONObject data) {
        return new SelectOption(data);
    }

    public String getUrl() {
        return fieldString("url");
    }
}
