/*
 * Wraps one component's JSON description, keeping the raw object, its fields object and its parsed
 * type. init fills all three and reload reuses it, while the getters read the id, tag, local flag
 * and index from the raw object on each call.
 */
package com.taobao.order.component;

import com.alibaba.fastjson.JSONObject;

public class Component {

    /* states */
    protected ComponentType mType;
    protected JSONObject mData;
    protected JSONObject mFields;
    private String mOrderId;

    /**
     * Only this constructor starts with an empty fields object; the other paths take fields from
     * the data.
     */
    public Component() {
        mFields = new JSONObject();
    }

    public Component(JSONObject data) {
        init(data);
    }

    public void reload(JSONObject data) {
        init(data);
    }

    private void init(JSONObject data) {
        // A null argument leaves the earlier state untouched, so reload(null) keeps the previous
        // data.
        if (data != null) {
            mData = data;
            mFields = data.getJSONObject("fields");
            mType = ComponentType.getComponentTypeByDesc(mData
                    .getString("type"));
        }
    }

    /**
     * 获取字段特征值
     */
    public JSONObject getFields() {
        return mFields;
    }

    /**
     * 获取套件id
     */
    public String getId() {
        return mData.getString("id");
    }

    /**
     * 获取套件判断是否为本地套件
     */
    public boolean isLocal() {
        Boolean local = mData.getBoolean("local");
        // A missing local entry counts as false.
        return local == null ? false : local.booleanValue();
    }

    /**
     * 获取套件的 key
     */
    public String getKey() {
        String tag = getTag();
        String id = getId();
        if ((tag == null) || (id == null)) {
            return null;
        }
        // For tag item and id 5 the key is item_5; it is null when either part is missing.
        return (tag + "_" + id);
    }

    /**
     * 套件标签，例如地址、订单信息
     */
    public String getTag() {
        if (mData != null) {
            return mData.getString("tag");
        } else {
            // Without data the tag is unknown, which ComponentTag maps to UNKNOWN.
            return "unknown";
        }
    }

    public ComponentTag getComponentTag() {
        String tag = getTag();
        return ComponentTag.getComponentTagByDesc(tag);
    }

    /**
     * 组建类型，例如label，checkbox
     */
    public ComponentType getType() {
        return mType;
    }

    /**
     * 标签描述：名称、值等
     */
    public static class LabelDesc {

        public String value;
        public String name;
        public String desc;
        public boolean highLight;
        public boolean copy;

        @Override
        public String toString() {
            return "PayDesc{" + "value='" + value + '\'' + ", name='" + name
                    + '\'' + '}';
        }
    }

    /**
     * 套件所属的订单id
     */
    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    /**
     * get raw data
     */
    public JSONObject getData(){
        return mData;
    }

    public int getIndex() {
        String id = getId();

        int index = id.indexOf('_');
        if (index >= 0) {
            try {
                // Reads the number after the first underscore and shifts it to zero-based: id
                // item_3 gives 2, while an id with no underscore or a non-numeric tail gives 0.
                return Integer.parseInt(id.substring(index + 1)) - 1;// 此处id是从1开始的
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
