/*
 * Stand-in for the trade mbuy SDK's multi-select group (the SDK is not served): a set of options
 * of which one at most is chosen.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectGroup {

    private final List<SelectOption> options = new ArrayList<>();

    public MultiSelectGroup(JSONObject data) {
        JSONArray array = data.getJSONArray("options");
        for (int i = 0; array != null && i < array.size(); i++) {
            options.add(new SelectOption(array.getJSONObject(i)));
        }
    }

    public List<SelectOption> getOptions() {
        return options;
    }

    public boolean contains(String optionId) {
        for (SelectOption option : options) {
            if (option.getId() != null && option.getId().equals(optionId)) {
                return true;
            }
        }
        return false;
    }
}
