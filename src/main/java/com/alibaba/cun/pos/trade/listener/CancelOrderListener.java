/*
 * Receives the outcome of an order-cancel request and writes a warning log line on success or
 * failure. Neither callback notifies the context.
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.taobao.cun.util.Logger;
import com.taobao.tao.purchase.network.QueryListener;

public class CancelOrderListener implements QueryListener {

    private PurchaseContext context;

    public CancelOrderListener(PurchaseContext context) {
        this.context = context;
    }

    @Override
    public void onSuccess(byte[] data) {
        Logger.w("CancelOrderListener", "cancelOrder success");
    }

    @Override
    public void onFailure(String code, String msg, byte[] response) {
        Logger.w("CancelOrderListener", "cancelOrder failure");
    }

}
