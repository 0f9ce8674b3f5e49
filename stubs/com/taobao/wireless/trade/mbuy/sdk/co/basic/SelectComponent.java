/*
 * Stand-in for the trade mbuy SDK's select component (the SDK is not served): options in
 * fields.options, the choice in fields.selectedId.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class SelectComponent extends Component {

    private List<SelectOption> options;

    public SelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public List<SelectOption> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
            JSONArray array = getFields() == null ? null : getFields().getJSONArray("options");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    options.add(new SelectOption(array.getJSONObject(i)));
                }
            }
        }
        return options;
    }

    public String getSelectedId() {
        return getFields() == null ? null : getFields().getString("selectedId");
    }

    public SelectOption getSelectedOption() {
        String selectedId = getSelectedId();
        for (SelectOption option : getOptions()) {
            if (option.getId() != null && option.getId().equals(selectedId)) {
                return option;
            }
        }
        return null;
    }
}
