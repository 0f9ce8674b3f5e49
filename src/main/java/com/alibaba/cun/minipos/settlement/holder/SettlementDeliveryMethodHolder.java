/*
 * Binds a DeliveryInfo to the delivery info layout by setting one text view to its message field.
 * The data must be non-null, since message is read without a check.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.pos.trade.data.DeliveryInfo;

public class SettlementDeliveryMethodHolder extends ExpandBaseHolder<DeliveryInfo> {
    private TextView value;

    public SettlementDeliveryMethodHolder(Context context) {
        super(context);
        value = (TextView) $(R.id.mini_pos_delivery_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_delivery_info_component;
    }

    @Override
    public void update(DeliveryInfo data) {
        value.setText(data.message);
    }
}
