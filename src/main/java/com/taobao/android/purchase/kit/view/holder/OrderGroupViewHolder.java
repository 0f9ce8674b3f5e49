/*
 * Shows an order group's title, using the same layout as OrderInfoViewHolder but binding only the
 * title text.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderGroupComponent;

public class OrderGroupViewHolder extends PurchaseViewHolder {

    protected TextView tvTitle;

    public OrderGroupViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(this.context, R.layout.purchase_holder_order_info, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindData() {
        OrderGroupComponent component = (OrderGroupComponent) this.component;
        tvTitle.setText(component.getTitle());
    }
}
