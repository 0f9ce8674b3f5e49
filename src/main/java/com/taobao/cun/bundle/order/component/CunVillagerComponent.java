/*
 * Wraps a component's JSON fields as a typed PackageInfo holding a villager package's order ids,
 * amount, contact details, and pickup and payment status. The constructor parses the fields once
 * through fastjson. The controller reads the result through getPackageInfo and mutates its
 * PickUpInfo and PayInfo in place after successful requests. getPrice is a standalone helper that
 * formats an amount given in fen as yuan.
 */
package com.taobao.cun.bundle.order.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CunVillagerComponent extends Component {

    public static class PackageInfo {
        public String mainTaobaoOrderId;
        public String subTaobaoOrderId;
        public String totalAmount;
        public int quantity;
        public String villagerName;
        public String villagerSOrderId;
        public String villagerMobile;
        public String villagerMirrorId;
        public PickUpInfo pickUpInfo;
        public PayInfo payInfo;
    }

    public static class PickUpInfo {
        public int status;
        public String text;
    }

    /**
     * Implements IMTOPDataObject so it can also be deserialized from a payment response body,
     * which paySuccess then copies into the displayed object.
     */
    public static class PayInfo implements IMTOPDataObject {
        public int status;
        public String text;
        public String hasPayedAmount;
        public String totalAmount;
        public String leftAmount;

        /**
         * Overwrites every field of this instance instead of replacing the reference, so any
         * PackageInfo already pointing at this object sees the new values.
         */
        public void copy(PayInfo payInfo) {
            status = payInfo.status;
            text = payInfo.text;
            hasPayedAmount = payInfo.hasPayedAmount;
            totalAmount = payInfo.totalAmount;
            leftAmount = payInfo.leftAmount;
        }
    }

    /**
     * Null when the fields are absent or fail to convert; callers must check getPackageInfo for
     * null.
     */
    private PackageInfo data;

    public CunVillagerComponent(JSONObject jsonObject) {
        super(jsonObject);
        init();
    }

    private void init() {
        JSONObject jsonObject = getFields();
        if (jsonObject == null) {
            return;
        }
        try {
            data = jsonObject.toJavaObject(PackageInfo.class);
        } catch (Exception e) {
            // 解析失败时 data 保持为 null
        }
    }

    public PackageInfo getPackageInfo() {
        return data;
    }


    /**
     * @param yuanStr 以分为单位的金额
     * @return 以元为单位、保留两位小数的金额
     */
    public static String getPrice(String yuanStr) {
        try {
            // Parses as float, divides by 100 and rounds to two decimals, e.g. "12345" gives
            // "123.45" and "5" gives "0.05"; a null or non-numeric input is returned as it came.
            return String.format("%.02f", Float.parseFloat(yuanStr) / 100);
        } catch (Exception e) {
            // 不是合法数字时原样返回
            return yuanStr;
        }
    }
}
