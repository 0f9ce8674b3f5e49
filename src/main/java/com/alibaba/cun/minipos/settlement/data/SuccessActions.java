/*
 * Carrier for the id of an order, set once in the constructor and never changed.
 */
package com.alibaba.cun.minipos.settlement.data;

public class SuccessActions {
    private String orderId;

    public SuccessActions(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
