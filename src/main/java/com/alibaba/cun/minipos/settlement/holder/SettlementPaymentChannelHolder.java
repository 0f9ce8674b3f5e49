/*
 * Keeps an Alipay/cash payment picker and its PaymentChannel model in step. update() sets the
 * views from the model. A tap flips the two views' selected flags, then writes the choice back
 * into the model. A tap on Alipay is refused with a short toast when the model reports the order
 * can only be paid in cash.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.data.PaymentChannel;

public class SettlementPaymentChannelHolder extends ExpandBaseHolder<PaymentChannel> implements View.OnClickListener {

    View alipay = $(R.id.pos_settlement_payment_alipay);
    View cash;
    // 选中态
    private PaymentChannel paymentChannel;

    public SettlementPaymentChannelHolder(Context c) {
        super(c);
        alipay.setOnClickListener(this);
        cash = $(R.id.pos_settlement_payment_cash);
        cash.setOnClickListener(this);
    }

    /**
     * Both helpers set both flags, so exactly one of the two options shows as selected.
     */
    private void showAlipay() {
        alipay.setSelected(true);
        cash.setSelected(false);
    }

    private void showCash() {
        alipay.setSelected(false);
        cash.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v == alipay) {
            // Returning here leaves both the views and the model on cash.
            if (paymentChannel.isOnlyCash()) {
                Toast.makeText(content.getContext(), "存在门店现货，仅支持现金支付", Toast.LENGTH_SHORT).show();
                return;
            }
            showAlipay();
            if (paymentChannel != null) {
                paymentChannel.selectAlipay();
            }
        } else if (v == cash) {
            showCash();
            if (paymentChannel != null) {
                paymentChannel.selectCash();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_fragment_settlement_payment_channel;
    }

    @Override
    public void update(PaymentChannel data) {
        paymentChannel = data;
        // Only-cash wins over a stored Alipay choice. If the model reports neither cash nor
        // Alipay, the views keep their current selection.
        if (data.isOnlyCash() || data.isCash()) {
            // 现金支付
            showCash();
        } else if (data.isAlipay()) {
            showAlipay();
        }
    }
}
