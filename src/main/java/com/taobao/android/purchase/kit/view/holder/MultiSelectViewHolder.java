/*
 * Shows a multi-select row: the component's title and the name of the selected option, or a fixed
 * placeholder text when nothing is selected. The root view is a public field tagged with the
 * multi-select event id, and makeView assigns it so that field refers to the inflated row.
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
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;

@ScanEvent
public class MultiSelectViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_MULTI_SELECT)
    public View view;

    protected TextView tvTitle;
    protected TextView tvValue;

    public MultiSelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_select, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The value text is looked up by the tv_desc id in the shared select layout.
        tvValue = (TextView) view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void bindData() {
        MultiSelectComponent component = (MultiSelectComponent) this.component;

        String name = component.getSelectedOptionName();
        String desc = "未选择";
        // Only a null name falls back to the placeholder; an empty name is shown as an empty text.
        if (name != null) {
            desc = name;
        }
        tvTitle.setText(component.getTitle());
        tvValue.setText(desc);
    }
}
