/*
 * Stand-in for the trade mbuy SDK's single-choice base (the SDK is not served): options in
 * fields.options, the choice in fields.selectedId, the panel's title and warning.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public abstract class SelectBaseComponent<E extends SelectOption> extends Component {

    private List<E> options;

    public SelectBaseComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    protected abstract E newOption(JSONObject data);

    public List<E> getOptions() {
        if (options == null) {
            options = fieldList("options", this::newOption);
        }
        return options;
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getOptionWarn() {
        return fieldString("optionWarn");
    }

    public String getSelectedId() {
        return fieldString("selectedId");
    }

    public void setSelectedId(String selectedId) {
        putField("selectedId", selectedId);
    }

    public E getSelectedOption() {
        String selectedId = getSelectedId();
        for (E option : getOptions()) {
            if (option.getId() != null && option.getId().equals(selectedId)) {
                return option;
            }
        }
        return null;
    }
}
