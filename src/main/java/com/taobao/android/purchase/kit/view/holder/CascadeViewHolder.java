/*
 * Checkbox row for a CascadeComponent. The title and checked state come from the component, and
 * the root view is annotated with the check-cascade event id. The checkbox's enabled state follows
 * the holder's.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;

@ScanEvent
public class CascadeViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_CHECK_CASCADE)
    public View view;
    protected TextView tvTitle;
    protected CheckBox cb;

    public CascadeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_checkbox, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        cb = (CheckBox) view.findViewById(R.id.cb_check);
        // The white background is set in code, not in the shared checkbox layout.
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void bindData() {
        CascadeComponent cascadeComponent = (CascadeComponent) this.component;
        tvTitle.setText(cascadeComponent.getTitle());
        // The checked state mirrors isExpand. This class only reads the flag and never writes it
        // back.
        cb.setChecked(cascadeComponent.isExpand());
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // Disabling the holder also greys out the checkbox.
        cb.setEnabled(this.isEnabled());
    }
}
