/*
 * Stand-in for the trade mbuy SDK's component base (the SDK is not served): one node of the
 * order page that BuyEngine parses from the gateway's trade model.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

public class Component {

    protected JSONObject data;
    protected BuyEngine engine;
    protected Component parent;
    protected ComponentType type;

    /** A component the page makes itself (no trade model data). */
    public Component() {
    }

    public Component(JSONObject data, BuyEngine engine) {
        this.data = data;
        this.engine = engine;
        this.type = ComponentType.getComponentTypeByDesc(data.getString("type"));
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getFields() {
        return data == null ? null : data.getJSONObject("fields");
    }

    /** The component's content (its fields); kinds with a text content narrow it. */
    public Object getContent() {
        return getFields();
    }

    public JSONObject getRender() {
        return data == null ? null : data.getJSONObject("render");
    }

    /** The topic the page's events about this component go under: its tag. */
    public String getTopic() {
        return getTag();
    }

    public String getId() {
        return data == null ? null : data.getString("id");
    }

    public String getTag() {
        return data == null ? null : data.getString("tag");
    }

    public ComponentType getType() {
        return type;
    }

    /** The key the trade model files this component under: tag and id. */
    public String getKey() {
        return getTag() + "_" + getId();
    }

    public ComponentStatus getStatus() {
        return ComponentStatus.getComponentStatusByDesc(data == null ? null : data.getString("status"));
    }

    public Component getParent() {
        return parent;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public BuyEngine getEngine() {
        return engine;
    }

    /** A component whose fields say "required" must carry a value or a selection. */
    public ValidateResult validate() {
        JSONObject fields = getFields();
        if (fields != null && fields.getBooleanValue("required") && getStatus() != ComponentStatus.HIDDEN
                && isBlank(fields.getString("value")) && isBlank(fields.getString("selectedId"))) {
            return new ValidateResult(false, fields.getString("errorMsg"));
        }
        return new ValidateResult(true, null);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A field of the component as text (null without fields). */
    protected String fieldString(String key) {
        return getFields() == null ? null : getFields().getString(key);
    }

    protected boolean fieldBoolean(String key) {
        return getFields() != null && getFields().getBooleanValue(key);
    }

    protected int fieldInt(String key) {
        return getFields() == null ? 0 : getFields().getIntValue(key);
    }

    /** Sets a field of the component (the change the adjust call sends). */
    protected void putField(String key, Object value) {
        if (getFields() == null) {
            data.put("fields", new JSONObject());
        }
        getFields().put(key, value);
    }

    /** The objects of a fields array, each wrapped by the given maker. */
    protected <T> java.util.List<T> fieldList(String key, java.util.function.Function<JSONObject, T> maker) {
        java.util.List<T> list = new java.util.ArrayList<>();
        com.alibaba.fastjson.JSONArray array = getFields() == null ? null : getFields().getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(maker.apply(array.getJSONObject(i)));
            }
        }
        return list;
    }
}
