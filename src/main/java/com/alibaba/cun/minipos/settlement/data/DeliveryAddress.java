/*
 * Keeps a list of address options and the id of the chosen one, and looks the choice up by id on
 * each call instead of caching the option. select changes selectId only for an id present in
 * options and then tells the registered listener; the label and check methods read back through
 * getSelectOption.
 */
package com.alibaba.cun.minipos.settlement.data;

import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class DeliveryAddress {
    public static class Option {
        public String id;
        public String name;
        public String mobile;
        public String detail;

        /**
         * Formats as [name mobile] detail, leaving out the mobile and its space when it is blank;
         * e.g. name A, mobile 123 and detail B give "[A 123] B".
         */
        public String getReadableValueWithRecipient() {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(StringUtil.defaultIfBlank(name));
            if (StringUtil.isNotBlank(mobile)) {
                builder.append(" ");
                builder.append(mobile);
            }
            builder.append("] ");
            builder.append(StringUtil.defaultIfBlank(detail));
            return builder.toString();
        }
    }

    public ArrayList<Option> options;

    public String selectId;

    private OnSelectAddress selectListener;

    public DeliveryAddress() {
        options = new ArrayList<>();
    }

    public void setSelectListener(OnSelectAddress selectListener) {
        this.selectListener = selectListener;
    }

    public boolean hasSelectedAddress() {
        Option o = getSelectOption();
        return o != null && StringUtil.isNotBlank(o.name) && StringUtil.isNotBlank(o.id);
    }

    public String getReadableLabel() {
        Option o = getSelectOption();
        return o == null ? "" : o.getReadableValueWithRecipient();
    }

    /**
     * Linear scan that returns null when selectId is null or matches no option. Each option id
     * must be non-null, since equals is called on it.
     */
    public Option getSelectOption() {
        for (Option o : options) {
            if (o.id.equals(selectId)) {
                return o;
            }
        }

        return null;
    }

    /**
     * An unknown id leaves selectId unchanged and fires nothing; with duplicate ids the first
     * match wins.
     */
    public void select(String id) {
        for (Option o : options) {
            if (o.id.equals(id)) {
                selectId = id;
                if (selectListener != null) {
                    selectListener.onSelect(o);
                }
                return;
            }
        }
    }

    public interface OnSelectAddress {
        void onSelect(Option option);
    }
}
