/*
 * Stand-in for the trade mbuy SDK's TermsComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TermsComponent extends Component {

    public TermsComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getSimpleTerms() {
        return fieldString("simpleTerms");
    }

    public String getUrl() {
        return fieldString("url");
    }

    public boolean isAgree() {
        return fieldBoolean("agree");
    }
}
