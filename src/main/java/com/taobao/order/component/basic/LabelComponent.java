/*
 * Reads a label's display settings from the "fields" entry of the component data: title,
 * description, icon, link, alignment, flags, rich text runs and value list. getLabelField converts
 * that entry into a LabelField on first use and keeps it. Every getter goes through it, returning
 * null for objects and false for flags when no LabelField exists.
 */
package com.taobao.order.component.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;
import com.taobao.order.model.CSS;

import java.util.List;

public class LabelComponent extends Component {

    private LabelField mLabelField;

    public LabelComponent() {
        super();
    }

    public LabelComponent(JSONObject data) {
        super(data);
    }

    /**
     * Once a LabelField is stored, later changes to mData are not seen. While the conversion
     * yields null, each call repeats it.
     */
    public LabelField getLabelField() {
        if (mLabelField == null) {
            mLabelField = mData.getObject("fields", LabelField.class);
        }
        return mLabelField;
    }

    public String getTitle() {
        return getLabelField() == null ? null : mLabelField.title;
    }

    public String getDesc() {
        return getLabelField() == null ? null : mLabelField.desc;
    }

    public String getIcon() {
        return getLabelField() == null ? null : mLabelField.icon;
    }

    public boolean isTriggerEvent() {
        return getLabelField() == null ? false : mLabelField.triggerEvent;
    }

    public boolean isShowArrow() {
        return getLabelField() == null ? false : mLabelField.showArrow;
    }

    public String getUrl() {
        return getLabelField() == null ? null : mLabelField.url;
    }

    public String getAlign() {
        return getLabelField() == null ? null : mLabelField.align;
    }

    public boolean isHighLight() {
        return getLabelField() == null ? false : mLabelField.highLight;
    }

    /**
     * Returns the same list object the cached field holds, so changes a caller makes to it show in
     * later calls.
     */
    public List<RichText> getRickText() {
        return getLabelField() == null ? null : mLabelField.richTexts;
    }

    public List<LabelDesc> getValues() {
        return getLabelField() == null ? null : mLabelField.values;
    }

    @Override
    public String toString() {
        return super.toString() + " - MLabelComponent []";
    }

    public static class LabelField {
        public String title;
        public String desc;
        public String icon;
        public boolean triggerEvent;
        public boolean showArrow;
        public String url;
        public String align;
        public boolean highLight;

        public List<RichText> richTexts;
        public List<LabelDesc> values;
    }

    /**
     * One styled run of text: the string and the CSS applied to it.
     */
    public static class RichText {
        public String richStr;
        public CSS css;
    }
}
