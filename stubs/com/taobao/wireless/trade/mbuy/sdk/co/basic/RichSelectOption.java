/*
 * Stand-in for the trade mbuy SDK's rich select option (the SDK is not served): a name with tips
 * lines, possibly disabled or highlighted.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class RichSelectOption extends SelectOption {

    public RichSelectOption(JSONObject data) {
        super(data);
    }

    public String getOptionId() {
        return getId();
    }

    public List<String> getTips() {
        JSONArray tips = data.getJSONArray("tips");
        return tips == null ? null : tips.toJavaList(String.class);
    }

    public boolean isDisabled() {
        return data.getBooleanValue("disabled");
    }

    public boolean isHighLight() {
        return data.getBooleanValue("highLight");
    }
}
