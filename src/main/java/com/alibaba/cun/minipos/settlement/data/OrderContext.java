/*
 * Holds the chosen payment kind, alipay or cash, and a fee as a long, and pushes changes to an
 * optional adapter and listener. The no-argument constructor seeds both values from the
 * PurchaseContext singleton. The other constructor only stores the adapter and listener and leaves
 * payment null, so isAliapy and isCash both return false until a select call.
 */
package com.alibaba.cun.minipos.settlement.data;

import android.widget.BaseAdapter;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;

public class OrderContext {
    public interface IChangedListener {
        void onPaymentChanged();
    }

    private BaseAdapter adapter;
    private IChangedListener listener;

    private String payment;
    private static final String ALIPAY = "alipay";
    private static final String CASH = "cash";

    private long fee;

    public OrderContext() {
        fee = PurchaseContext.getInstance().getCashPayFee();

        if (PurchaseHelper.isCashPayment(PurchaseContext.getInstance().getPaymentChannel())) {
            payment = CASH;
        } else {
            payment = ALIPAY;
        }
    }

    public OrderContext(BaseAdapter adapter, IChangedListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public boolean isAliapy() {
        return ALIPAY.equals(payment);
    }

    public boolean isCash() {
        return CASH.equals(payment);
    }

    public void selectAlipay() {
        // Returns early when this kind is already chosen, so no redundant refresh or callback
        // fires.
        if (isAliapy()) {
            return;
        }

        payment = ALIPAY;

        // The adapter refresh runs before the listener callback.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onPaymentChanged();
        }
    }

    public void selectCash() {
        if (isCash()) {
            return;
        }

        payment = CASH;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onPaymentChanged();
        }
    }

    public long getFee() {
        return fee;
    }

    /**
     * Only the adapter is refreshed here; the listener is told of payment changes, not fee
     * changes.
     */
    public void setFee(long fee) {
        this.fee = fee;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
