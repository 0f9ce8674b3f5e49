/*
 * Gives a seller's shop name, nick and shop image from a SellerField that getSellerField
 * deserialises from "fields" once and caches. Each getter returns null while no field object
 * exists.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class SellerComponent extends Component {

    private SellerField mSellerField;

    public SellerComponent() {
    }

    public SellerComponent(JSONObject data) {
        super(data);
    }

    public SellerField getSellerField() {
        if (mSellerField == null) {
            mSellerField = mData.getObject("fields", SellerField.class);
        }
        return mSellerField;
    }

    public String getShopName() {
        return getSellerField() == null ? null : mSellerField.shopName;
    }

    /**
     * Maps to the shopImg key, not to a key named icon.
     */
    public String getShopIcon() {
        return getSellerField() == null ? null : mSellerField.shopImg;
    }

    public String getShopNick() {
        return getSellerField() == null ? null : mSellerField.nick;
    }

    /**
     * Appends only the shop name to Component's own description.
     */
    @Override
    public String toString() {
        return super.toString() + " - SellerComponent [" + ", shopName=" + getShopName() + "]";
    }

    public static class SellerField {
        public String shopName;
        public String nick;
        public String shopImg;
    }
}
