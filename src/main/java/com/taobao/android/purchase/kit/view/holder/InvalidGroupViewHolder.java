/*
 * Renders the heading of an invalid-item group. makeView reuses the order-info layout, sets its
 * background to the PC_B_I colour and caches the title view, and bindData sets that title from the
 * InvalidGroupComponent.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;

public class InvalidGroupViewHolder extends PurchaseViewHolder {

    protected TextView tvTitle;

    public InvalidGroupViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_order_info, null);
        // The colour is applied once at inflation, so every later bind keeps it.
        view.setBackgroundColor(context.getResources().getColor(R.color.PC_B_I));
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindData() {
        InvalidGroupComponent groupComponent = (InvalidGroupComponent) component;
        String title = groupComponent.getTitle();
        tvTitle.setText(title);
    }
}
