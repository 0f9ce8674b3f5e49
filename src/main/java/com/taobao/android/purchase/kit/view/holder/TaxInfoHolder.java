/*
 * Shows a tax line (title, description and value) from a TaxInfoComponent, with the value drawn
 * struck through when the component asks for it. makeView caches the three text views that
 * bindData later fills, so it must run first.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;

public class TaxInfoHolder extends PurchaseViewHolder {

    private TextView tvTitle;

    private TextView tvDesc;

    private TextView tvValue;

    public TaxInfoHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_taxinfo, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        tvDesc = (TextView)  view.findViewById(R.id.tv_desc);

        tvValue = (TextView) view.findViewById(R.id.tv_value);

        return view;
    }

    @Override
    public void bindData() {
        TaxInfoComponent taxC = (TaxInfoComponent) component;

        tvTitle.setText(taxC.getTitle());

        tvDesc.setText(taxC.getDesc());

        // Starts from the view's current paint flags and sets or clears the strike-through bit, so the
        // other flags already set are kept.
        int flags = tvValue.getPaintFlags();
        // Clearing the bit in the else branch matters because the same holder can be rebound after
        // a struck-through bind. Without it, the strike would remain.
        if (taxC.isStrikeThrough()) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
        }
        tvValue.setPaintFlags(flags);
        tvValue.setText(taxC.getValue());
    }
}
