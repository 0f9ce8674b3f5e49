/*
 * Stand-in for the trade mbuy SDK's multi-select component (the SDK is not served): groups of
 * options in fields.groups, one choice at most per group, the choices in fields.selectedIds.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectComponent extends Component {

    public MultiSelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public List<MultiSelectGroup> getGroups() {
        return fieldList("groups", MultiSelectGroup::new);
    }

    public List<String> getSelectedIds() {
        JSONArray selected = getFields() == null ? null : getFields().getJSONArray("selectedIds");
        return selected == null ? new ArrayList<String>() : selected.toJavaList(String.class);
    }

    public void setSelectedIds(List<String> selectedIds) {
        putField("selectedIds", new JSONArray(new ArrayList<Object>(selectedIds)));
    }

    /**
     * The choices after tapping an option: a chosen one is let go, another replaces the choice of
     * its group. With no option it is the component's current choices.
     */
    public List<String> tryChoosing(String optionId, List<String> selectedIds) {
        List<String> result = new ArrayList<>(selectedIds == null ? getSelectedIds() : selectedIds);
        if (optionId == null) {
            return result;
        }
        if (result.remove(optionId)) {
            return result;
        }
        for (MultiSelectGroup group : getGroups()) {
            if (group.contains(optionId)) {
                for (SelectOption option : group.getOptions()) {
                    result.remove(option.getId());
                }
            }
        }
        result.add(optionId);
        return result;
    }

    /** The names of the chosen options, comma-joined. */
    public String getSelectedOptionName() {
        StringBuilder names = new StringBuilder();
        List<String> selected = getSelectedIds();
        for (MultiSelectGroup group : getGroups()) {
            for (SelectOption option : group.getOptions()) {
                if (selected.contains(option.getId())) {
                    names.append(names.length() > 0 ? "," : "").append(option.getName());
                }
            }
        }
        return names.toString();
    }
}
