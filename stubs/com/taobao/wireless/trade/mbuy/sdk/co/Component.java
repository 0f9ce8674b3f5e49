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

    public Component(JSONObject data, BuyEngine engine) {
        this.data = data;
        this.engine = engine;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getFields() {
        return data.getJSONObject("fields");
    }

    public JSONObject getContent() {
        return getFields();
    }

    public String getId() {
        return data.getString("id");
    }

    public String getTag() {
        return data.getString("tag");
    }

    public String getType() {
        return data.getString("type");
    }

    /** The key the trade model files this component under: tag and id. */
    public String getKey() {
        return getTag() + "_" + getId();
    }

    public ComponentStatus getStatus() {
        return ComponentStatus.getComponentStatusByDesc(data.getString("status"));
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
}
