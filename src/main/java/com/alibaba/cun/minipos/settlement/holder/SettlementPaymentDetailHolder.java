/*
 * Shows the payment breakdown row of the settlement list. It supplies the layout and forwards each
 * OrderPayment to a SettlementDetailController built over this holder's view.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.SettlementDetailController;
import com.alibaba.cun.minipos.settlement.data.OrderPayment;

public class SettlementPaymentDetailHolder extends ExpandBaseHolder<OrderPayment>{

    /**
     * Built in a field initializer, which runs after the super constructor. The controller wraps
     * the same content view that this holder renders into.
     */
    private SettlementDetailController controller = new SettlementDetailController(content);

    public SettlementPaymentDetailHolder(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_fragment_settlement_payment_detail;
    }

    @Override
    public void update(OrderPayment data) {
        controller.update(data);
    }

}
