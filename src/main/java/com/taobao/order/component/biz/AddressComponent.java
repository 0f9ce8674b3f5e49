/*
 * Gives access to an address's label, contact name, phones, address value and transit value, all
 * held under the component data's "fields" entry. getAddressField deserialises that entry into an
 * AddressField on first call and caches it. Each getter returns null while no AddressField exists,
 * and getNotNullPhone combines the two phone getters.
 */
package com.taobao.order.component.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class AddressComponent extends Component {

    private AddressField mAddressField;

    public AddressComponent(JSONObject data) {
        super(data);
    }

    public AddressField getAddressField() {
        if (mAddressField == null) {
            mAddressField = mData.getObject("fields", AddressField.class);
        }
        return mAddressField;
    }

    public String getLabel() {
        return getAddressField() == null ? null : mAddressField.label;
    }

    public String getMobilePhone() {
        return getAddressField() == null ? null : mAddressField.mobilephone;
    }

    public String getPhone() {
        return getAddressField() == null ? null : mAddressField.phone;
    }

    /**
     * Prefers the mobile number and falls back to the fixed phone only when the mobile one is null
     * or empty. For mobilephone "" and phone "123" it returns "123". The result is null if both
     * are missing.
     */
    public String getNotNullPhone() {
        String phone = getMobilePhone();
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return getPhone();
    }

    public String getName() {
        return getAddressField() == null ? null : mAddressField.name;
    }

    public String getValue() {
        return getAddressField() == null ? null : mAddressField.value;
    }

    public String getTransitValue() {
        return getAddressField() == null ? null : mAddressField.transitValue;
    }

    @Override
    public String toString() {
        return "AddressComponent{" +
                "id=" + getId() +
                "key=" + getKey() +
                "label=" + getLabel() +
                "mobilephone=" + getMobilePhone() +
                "name=" + getName() +
                "value=" + getValue() +
                '}';
    }

    public static class AddressField {
        public String label;
        public String mobilephone;
        public String phone;
        public String name;
        public String value;
        public String transitValue;
    }
}
