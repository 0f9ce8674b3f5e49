/*
 * Bundles order data with a total pay price. The promotion total is read from buildOrderData at
 * construction, so a null argument throws NullPointerException.
 */
package com.alibaba.cun.pos.trade.message;

import com.alibaba.cun.pos.trade.data.BuildOrderData;

public class ViceScreenMessage {
    public ViceScreenMessage(long price, BuildOrderData buildOrderData) {
        this.buildOrderData = buildOrderData;
        this.totalPayPrice = price;
        this.totalPromotion = buildOrderData.totalPromotion;
    }
    public BuildOrderData buildOrderData;
    public long totalPayPrice;
    public long totalPromotion;
}
