/*
 * Row for a DeliveryMethodComponent showing its title and the name of the selected option, with
 * placeholder text when none is selected. The root view is annotated with the select-delivery
 * event id, and bindData fills the two cached text views.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;

@ScanEvent
public class DeliverySelectViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_SELECT_DELIVERY)
    public View view;
    private TextView tvTitle;
    private TextView tvDesc;

    public DeliverySelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_select, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void bindData() {
        DeliveryMethodComponent deliveryMethodComponent = (DeliveryMethodComponent) component;
        String desc = deliveryMethodComponent.getSelectedOptionName();
        // Only null triggers the placeholder. An empty name is shown blank.
        if (desc == null) {
            desc = "未选择";
        }

        // Title and description are refreshed together on every bind.
        tvTitle.setText(deliveryMethodComponent.getTitle());
        tvDesc.setText(desc);

    }
}
