/*
 * Row for a DatePickerComponent showing its title and the selected date text, with placeholder
 * text when nothing is selected. The root view is annotated with the select-date-picker event id,
 * and bindData fills the two cached text views.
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
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DatePickerComponent;

@ScanEvent
public class DatePickerViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_SELECT_DATE_PICKER)
    public View view;
    protected TextView tvTitle;
    protected TextView tvValue;

    public DatePickerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_datepicker, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvValue = (TextView) view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void bindData() {
        DatePickerComponent datePickerComponent = (DatePickerComponent) component;
        String desc = datePickerComponent.getSelectedDateText();
        // Only null triggers the placeholder. An empty string is shown as is, as blank.
        if (desc == null) {
            desc = "未选择";
        }

        // The title is set directly from the component on every bind.
        tvTitle.setText(datePickerComponent.getTitle());
        tvValue.setText(desc);
    }
}
