/*
 * Holds the shipping fare, in cents, and its label for one delivery option.
 */
package com.alibaba.cun.pos.trade.data;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodOption;

public class DeliveryInfo {

    public String message; // 描述 e.g. 包邮
    public long fareCent; // 邮费 单位： 分

    public static DeliveryInfo create(DeliveryMethodOption option) {
        long fare = 0;
        try {
            // The price is parsed as a float, multiplied by 100 and truncated: "8.5" gives 850.
            fare = (long) (Float.parseFloat(option.getPrice()) * 100);
        } catch (Exception e) {
        }
        // Unparsable and zero fares both return null, so a free option produces no DeliveryInfo.
        if (fare == 0) {
            return null;
        }
        DeliveryInfo info = new DeliveryInfo();
        info.fareCent = fare;
        info.message = option.getName();
        return info;
    }
}
