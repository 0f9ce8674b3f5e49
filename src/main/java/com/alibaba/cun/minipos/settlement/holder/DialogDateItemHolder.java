/*
 * Renders one date and period row in a list dialog. Row data must be a Pair of ISelector and a
 * (date, period) Pair. bindData shows the two values joined by a space and highlights the row when
 * the pair equals the selector's current pair. onClick returns the pair to the selector.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.holder.IDialogItemHolder;

public class DialogDateItemHolder implements View.OnClickListener, IDialogItemHolder {
    public static final String TYPE = "mini_pos_delivery_date";

    private View content;
    private TextView dateView;

    private SettlementDeliveryDateHolder.ISelector selector;
    private String date;
    private String period;

    public DialogDateItemHolder() {

    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        content = View.inflate(context, R.layout.mini_pos_delivery_date, null);

        dateView = (TextView) content.findViewById(R.id.mini_pos_delivery_date_label);

        content.setOnClickListener(this);
        return content;
    }

    @Override
    public void bindData(int position, DialogItemDataWrapper dialogItemDataWrapper) {
        Pair<SettlementDeliveryDateHolder.ISelector, Pair<String, String>> model = (Pair<SettlementDeliveryDateHolder.ISelector, Pair<String, String>>) dialogItemDataWrapper.getData();
        selector = model.first;
        this.date = model.second.first;
        this.period = model.second.second;

        dateView.setText(this.date + " " + this.period);

        // Pair.equals compares both parts by value, so a freshly built pair can match; e.g. (d, p)
        // against a selected (d, p) is drawn white, while (d, q) is drawn gray.
        boolean selected = new Pair<>(this.date, this.period).equals(selector.get());
        dateView.setBackgroundColor(selected ? Color.WHITE : 0xffe0e0e0);
    }

    @Override
    public void unbindData() {

    }

    @Override
    public void onClick(View view) {
        if (selector != null) {
            // Passes a new Pair built from the bound values; the selector in
            // SettlementDeliveryDateHolder dismisses the dialog and applies it.
            selector.set(new Pair<>(this.date, this.period));
        }
    }
}
