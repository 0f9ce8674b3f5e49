/*
 * Exposes an order's B2C flag and its list of label and description entries. Both come from an
 * OrderInfoField that getOrderInfoField deserialises from "fields" once and caches.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class OrderInfoComponent extends Component {

    private OrderInfoField mOrderInfoField;

    public OrderInfoComponent(JSONObject data) {
        super(data);
    }

    public OrderInfoField getOrderInfoField() {
        if (mOrderInfoField == null) {
            mOrderInfoField = mData.getObject("fields", OrderInfoField.class);
        }
        return mOrderInfoField;
    }

    /**
     * Returns the field's labels list, or null when no field object exists.
     */
    public List<LabelDesc> getExtraPayInfos() {
        return getOrderInfoField() == null ? null : mOrderInfoField.labels;
    }

    public boolean isB2C() {
        return getOrderInfoField() == null ? false : mOrderInfoField.isB2C;
    }

    public static class OrderInfoField {

        public boolean isB2C;
        public List<LabelDesc> labels;
    }
}
