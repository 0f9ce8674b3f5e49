/*
 * Presents an order status: text, code, title, flag picture, a style with background colour and
 * rainbow bar setting, and a free-form extra object. getStatusField deserialises the data's
 * "fields" entry into a StatusField on first call and caches it. The style getters go through
 * getStyle, and the extra readers pull out the orderTimeout entry or join all extra values.
 * Accessors return null or false whenever a link in that chain is missing.
 */
package com.taobao.order.component.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.Iterator;
import java.util.Set;

public class StatusComponent extends Component {

    private StatusField mStatusField;

    public StatusComponent() {
    }

    public StatusComponent(JSONObject data) {
        super(data);
    }

    public StatusField getStatusField() {
        if (mStatusField == null) {
            mStatusField = mData.getObject("fields", StatusField.class);
        }
        return mStatusField;
    }

    public String getText() {
        return getStatusField() == null ? null : mStatusField.text;
    }

    public String getCode() {
        return getStatusField() == null ? null : mStatusField.code;
    }

    public String getTitle() {
        return getStatusField() == null ? null : mStatusField.title;
    }

    public String getFlagPic() {
        return getStatusField() == null ? null : mStatusField.flagPic;
    }

    /**
     * A non-null getStyle result means mStatusField is already set, so reading mStatusField.style
     * directly cannot hit a null field.
     */
    public String getBgColor() {
        return getStyle() == null ? null : mStatusField.style.bgColor;
    }

    /**
     * Only the exact string "true" turns the bar on; "TRUE", "1" or a missing value all give
     * false.
     */
    public boolean isShowRainbowBar() {
        return getStyle() == null ? false : "true".equals(mStatusField.style.rainbowBar);
    }

    public String getOrderTimeout() {
        if (getStatusField() == null) {
            return null;
        }
        JSONObject extra = mStatusField.extra;
        if (extra == null) {
            return null;
        }

        if (extra.containsKey("orderTimeout")) {
            return extra.getString("orderTimeout");
        }

        return null;
    }

    /**
     * Joins every value under a non-empty key with commas, in key-set iteration order, so
     * {"a":"x","b":"y"} gives "x,y" or "y,x". The trailing comma is removed, and an empty extra
     * gives null rather than "".
     */
    public String getStringExtraValues() {
        if (getStatusField() == null) {
            return null;
        }
        JSONObject extra = mStatusField.extra;
        if (extra == null) {
            return null;
        }
        Set<String> keySet = extra.keySet();
        if (keySet == null) {
            return null;
        }

        Iterator<String> iterator = keySet.iterator();
        StringBuffer buffer = new StringBuffer();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                if (extra.containsKey(key)) {
                    buffer.append(extra.getString(key));
                    buffer.append(",");
                }
            }
        }
        if (buffer.length() > 0) {
            return buffer.deleteCharAt(buffer.length() - 1).toString();
        }

        return null;
    }

    public StatusStyle getStyle() {
        return getStatusField() == null ? null : mStatusField.style;
    }

    @Override
    public String toString() {
        return super.toString() + " - StatusComponent [" + ", text=" + getText() + ", code="
                + getCode() + "]";
    }

    public static class StatusField {
        public String text;
        public String code;
        public String title;
        public String flagPic;
        public StatusStyle style;
        public JSONObject extra;
    }

    public static class StatusStyle {
        public String bgColor;
        public String rainbowBar;
    }

}
