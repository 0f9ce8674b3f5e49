/*
 * Holds the fee lines of a payment: actual fee, service fee, postage, total and a list of extra
 * entries, each a PayDesc with value, prefix and suffix. getPayField converts the data's "fields"
 * entry into a PayField on first use and caches it. Each getter returns null while that object is
 * absent, and PayDesc.getIntactDesc joins its three parts into one display string.
 */
package com.taobao.order.component.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class PayComponent extends Component {

    private PayField mPayField;

    public PayComponent(JSONObject data) {
        super(data);
    }

    /**
     * A null result is not stored, so the conversion is retried on the next call. A non-null
     * result is reused even if mData changes.
     */
    public PayField getPayField() {
        if (mPayField == null) {
            mPayField = mData.getObject("fields", PayField.class);
        }
        return mPayField;
    }

    public PayDesc getActualFee() {
        return getPayField() == null ? null : mPayField.actualFee;
    }

    public PayDesc getServiceFee() {
        return getPayField() == null ? null : mPayField.serviceFee;
    }

    public PayDesc getPostFee() {
        return getPayField() == null ? null : mPayField.postFee;
    }

    public PayDesc getTotal() {
        return getPayField() == null ? null : mPayField.total;
    }

    public List<PayDesc> getExtraPayInfos() {
        return getPayField() == null ? null : mPayField.extraPayInfos;
    }

    @Override
    public String toString() {
        return "PayComponent{" +
                "price=" + getActualFee() +
                ", serviceFee=" + getServiceFee() +
                ", postFee=" + getPostFee() +
                ", total=" + getTotal() +
                ", extraPayInfos=" + getExtraPayInfos() +
                '}';
    }

    public static class PayField {
        public PayDesc actualFee;
        public PayDesc serviceFee;
        public PayDesc postFee;
        public PayDesc total;
        public List<PayDesc> extraPayInfos;
    }

    public static class PayDesc {
        public String value;
        public String prefix;
        public String suffix;

        @Override
        public String toString() {
            return "PayDesc{" +
                    "value='" + value + '\'' +
                    ", prefix='" + prefix + '\'' +
                    ", suffix='" + suffix + '\'' +
                    '}';
        }

        /**
         * ¥100
         */
        public String getIntactDesc() {
            // Null or empty parts become "", so prefix "¥", value "100" and a null suffix give
            // "¥100" with no "null" text.
            return getNotnullString(prefix) + getNotnullString(value) + getNotnullString(suffix);
        }

        public String getNotnullString(String text) {
            return TextUtils.isEmpty(text) ? "" : text;
        }
    }
}
