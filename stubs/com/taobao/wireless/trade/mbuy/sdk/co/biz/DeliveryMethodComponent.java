/*
 * Stand-in for the trade mbuy SDK's delivery method component (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMethodComponent extends Component {

    private List<DeliveryMethodOption> options;

    public DeliveryMethodComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public List<DeliveryMethodOption> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
            JSONArray array = getFields() == null ? null : getFields().getJSONArray("options");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    options.add(new DeliveryMethodOption(array.getJSONObject(i)));
                }
            }
        }
        return options;
    }

    public DeliveryMethodOption getSelectedOption() {
        String selectedId = getFields() == null ? null : getFields().getString("selectedId");
        for (DeliveryMethodOption option : getOptions()) {
            if (option.getId() != null && option.getId().equals(selectedId)) {
                return option;
            }
        }
        return null;
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getSelectedOptionName() {
        DeliveryMethodOption option = getSelectedOption();
        return option == null ? null : option.getName();
    }
}
