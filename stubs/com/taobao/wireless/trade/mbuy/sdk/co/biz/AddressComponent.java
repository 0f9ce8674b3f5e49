/*
 * Stand-in for the trade mbuy SDK's address component (the SDK is not served): addresses in
 * fields.options, the chosen one in fields.selectedId.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

public class AddressComponent extends Component {

    private List<AddressOption> options;

    public AddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public List<AddressOption> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
            JSONArray array = getFields() == null ? null : getFields().getJSONArray("options");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    options.add(new AddressOption(array.getJSONObject(i)));
                }
            }
        }
        return options;
    }

    public String getSelectedId() {
        return getFields() == null ? null : getFields().getString("selectedId");
    }

    public void setSelectedId(String selectedId) {
        if (getFields() == null) {
            data.put("fields", new JSONObject());
        }
        getFields().put("selectedId", selectedId);
    }

    public AddressOption getSelectedOption() {
        for (AddressOption option : getOptions()) {
            if (option.getId() != null && option.getId().equals(getSelectedId())) {
                return option;
            }
        }
        return null;
    }

    public String getAddressShowType() {
        return fieldString("addressShowType");
    }

    public String getMdSellerId() {
        return fieldString("mdSellerId");
    }

    public String getSource() {
        return fieldString("source");
    }

    public String getAgencyReceive() {
        return fieldString("agencyReceive");
    }

    public String getSites() {
        return fieldString("sites");
    }
}
