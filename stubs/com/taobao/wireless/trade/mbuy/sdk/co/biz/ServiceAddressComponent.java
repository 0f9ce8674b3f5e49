/*
 * Stand-in for the trade mbuy SDK's ServiceAddressComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressItem;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ServiceAddressComponent extends Component {

    public ServiceAddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTips() {
        return fieldString("tips");
    }

    public String getSelectedId() {
        return fieldString("selectedId");
    }

    private List<ServiceAddressOption> options;

    public List<ServiceAddressOption> getOptions() {
        if (options == null) {
            options = fieldList("options", ServiceAddressOption::new);
        }
        return options;
    }

    public void setSelectedId(String selectedId) {
        putField("selectedId", selectedId);
    }

    public ServiceAddressOption getSelectedOption() {
        for (ServiceAddressOption option : getOptions()) {
            if (option.getId() != null && option.getId().equals(getSelectedId())) {
                return option;
            }
        }
        return null;
    }

    public ServiceAddressState getState() {
        return ServiceAddressState.getServiceAddressStateByDesc(fieldString("state"));
    }

    public List<ServiceAddressItem> getSupportedItems() {
        return fieldList("supportedItems", ServiceAddressItem::new);
    }

    public List<ServiceAddressItem> getUnsupportedItems() {
        return fieldList("unsupportedItems", ServiceAddressItem::new);
    }
}
