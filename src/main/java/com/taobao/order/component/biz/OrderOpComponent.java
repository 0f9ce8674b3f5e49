/*
 * Holds the operations offered for an order: a list of operation strings plus three raw JSON
 * objects for extra data, URLs and styles. getOrderOpField converts the "fields" entry into an
 * OrderOpField on first call and caches it. Each getter yields null while that object is absent.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class OrderOpComponent extends Component {

    private OrderOpField mOrderOpField;

    public OrderOpComponent(JSONObject data) {
        super(data);
    }

    public OrderOpComponent() {
        super();
    }

    public OrderOpField getOrderOpField() {
        if (mOrderOpField == null) {
            mOrderOpField = mData.getObject("fields", OrderOpField.class);
        }
        return mOrderOpField;
    }

    public List<String> getOrderOperate() {
        return getOrderOpField() == null ? null : mOrderOpField.values;
    }

    public JSONObject getExtraInfo() {
        return getOrderOpField() == null ? null : mOrderOpField.extra;
    }

    public JSONObject getExtraUrl() {
        return getOrderOpField() == null ? null : mOrderOpField.extraUrl;
    }

    public JSONObject getExtraStyle() {
        return getOrderOpField() == null ? null : mOrderOpField.extraStyle;
    }

    /**
     * extra, extraUrl and extraStyle stay as untyped JSONObject values, so callers look up their
     * keys themselves.
     */
    public static class OrderOpField {

        public List<String> values;
        public JSONObject extra;
        public JSONObject extraUrl;
        public JSONObject extraStyle;
    }
}
