/*
 * Stand-in for the trade mbuy SDK's rich select component (the SDK is not served): a select row
 * with an icon, a rule link and the chosen value, whose panel has its own title and warning.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class RichSelectComponent extends SelectBaseComponent<RichSelectOption> {

    public RichSelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    @Override
    protected RichSelectOption newOption(JSONObject data) {
        return new RichSelectOption(data);
    }

    public String getIcon() {
        return fieldString("icon");
    }

    public String getRuleUrl() {
        return fieldString("ruleUrl");
    }

    public String getOptionTitle() {
        return fieldString("optionTitle");
    }

    /** The chosen option's name, or fields.value when none is chosen. */
    public String getValue() {
        RichSelectOption option = getSelectedOption();
        return option != null ? option.getName() : fieldString("value");
    }
}
