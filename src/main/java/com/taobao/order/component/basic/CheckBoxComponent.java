/*
 * Exposes a check box's checked and disabled flags from the component data. getCheckBoxField turns
 * the "fields" entry into a CheckBoxField on first use and caches it. Both flag getters and
 * toString read through that cache, and they report false when no field object could be built.
 */
package com.taobao.order.component.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class CheckBoxComponent extends Component {

    private CheckBoxField mCheckBoxField;

    public CheckBoxComponent(JSONObject data) {
        super(data);
    }

    public CheckBoxField getCheckBoxField() {
        if (mCheckBoxField == null) {
            mCheckBoxField = mData.getObject("fields", CheckBoxField.class);
        }
        return mCheckBoxField;
    }

    public boolean isChecked() {
        return getCheckBoxField() == null ? false : mCheckBoxField.checked;
    }

    public boolean isDisabled() {
        return getCheckBoxField() == null ? false : mCheckBoxField.disabled;
    }

    @Override
    public String toString() {
        return "CheckBoxComponent{" +
                "checked=" + isChecked() +
                ", disabled=" + isDisabled() +
                '}';
    }

    public static class CheckBoxField {
        public boolean checked;
        public boolean disabled;
    }
}
