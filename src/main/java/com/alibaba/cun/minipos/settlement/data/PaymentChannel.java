/*
 * Adds an only-cash flag to an OrderContext and forwards each payment query and selection to it.
 * The context must therefore be non-null, and selections fire the context's own notifications.
 */
package com.alibaba.cun.minipos.settlement.data;

public class PaymentChannel {
    private boolean onlyCash;
    private OrderContext orderContext;

    public PaymentChannel(boolean onlyCash, OrderContext orderContext) {
        this.onlyCash = onlyCash;
        this.orderContext = orderContext;
    }

    public boolean isOnlyCash() {
        return onlyCash;
    }

    public boolean isAlipay() {
        return orderContext.isAliapy();
    }

    public boolean isCash() {
        return orderContext.isCash();
    }

    public void selectAlipay() {
        orderContext.selectAlipay();
    }

    public void selectCash() {
        orderContext.selectCash();
    }
}
