/*
 * Stand-in for the trade mbuy SDK's MultiSelectComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class MultiSelectComponent extends Component {

    public MultiSelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    /** The names of the options whose ids are in fields.selectedIds, comma-joined. */
    public String getSelectedOptionName() {
        StringBuilder names = new StringBuilder();
        com.alibaba.fastjson.JSONArray options = getFields() == null ? null : getFields().getJSONArray("options");
        com.alibaba.fastjson.JSONArray selected = getFields() == null ? null : getFields().getJSONArray("selectedIds");
        if (options != null && selected != null) {
            for (int i = 0; i < options.size(); i++) {
                JSONObject option = options.getJSONObject(i);
                if (selected.contains(option.getString("id"))) {
                    names.append(names.length() > 0 ? "," : "").append(option.getString("name"));
                }
            }
        }
        return names.toString();
    }
}
