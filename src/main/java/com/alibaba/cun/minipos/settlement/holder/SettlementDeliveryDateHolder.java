/*
 * Shows the selected delivery date and period and, on tap, opens a list dialog of the
 * capacity-approved pairs from DeliveryDate. A single ISelector shared by all rows closes the
 * dialog, applies the tapped pair through DeliveryDate.selectDateAndPeriod, and reads back the
 * current pair for highlighting. The date row holder type is registered in the constructor and
 * unregistered in release.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.ToastHelper;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.data.DeliveryDate;
import com.taobao.cun.ui.dialog.DialogEngine;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.ListDialog;

import java.util.ArrayList;

public class SettlementDeliveryDateHolder extends ExpandBaseHolder<DeliveryDate> implements View.OnClickListener {
    private TextView dateView;

    /**
     * set receives the tapped (date, period) pair, and get returns the picker's current one.
     */
    public interface ISelector {
        void set(Pair<String, String> selected);
        Pair<String, String> get();
    }

    private DeliveryDate data;

    public SettlementDeliveryDateHolder(Context context) {
        super(context);

        dateView = (TextView) $(R.id.mini_pos_delivery_date);
        dateView.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_pos_next_arrow, 0);
        }

        // Uses DialogDateItemHolder.TYPE, the same key given to each row wrapper below.
        DialogEngine.registerItemHolder(DialogDateItemHolder.TYPE, DialogDateItemHolder.class);
    }

    @Override
    public void release() {
        DialogEngine.unRegisterItemHolder(DialogDateItemHolder.TYPE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_delivery_date_component;
    }

    @Override
    public void update(DeliveryDate data) {
        this.data = data;

        Pair<String, String> dateAndPeriod = this.data.getSelected();
        // Shows the date and period joined by a space, e.g. (d, p) gives "d p"; a null part prints
        // as "null".
        dateView.setText(dateAndPeriod.first + " " + dateAndPeriod.second);
    }

    @Override
    public View getContent() {
        return content;
    }

    @Override
    public void onClick(View view) {
        showDateSelector();
    }

    private void showDateSelector() {
        // The guard checks the period list, and data stays null until update runs; the dialog rows
        // themselves come from getOptions.
        if (this.data == null || this.data.getPeriods() == null || this.data.getPeriods().isEmpty()) {
            ToastHelper.showToast(content.getContext(), "当前没有可选的配货时间，请稍后下单重试");
            return;
        }

        final ListDialog listDialog = new ListDialog(content.getContext());
        ISelector selector = new ISelector() {
            @Override
            public void set(Pair<String, String> selected) {
                listDialog.dismiss();
                // Dismissal is requested before the pair is applied to the picker and its
                // listener.
                data.selectDateAndPeriod(selected.first, selected.second);
            }

            @Override
            public Pair<String, String> get() {
                return data.getSelected();
            }
        };

        ArrayList<DialogItemDataWrapper> optionsList = new ArrayList<>();
        // Rows keep the order of getOptions, which lists all periods of one date before the next
        // date.
        for (Pair<String, String> dateAndPeriod : data.getOptions()) {
            Pair<SettlementDeliveryDateHolder.ISelector, Pair<String, String>> model = new Pair<>(selector, dateAndPeriod);
            optionsList.add(new DialogItemDataWrapper(model, DialogDateItemHolder.TYPE));
        }

        listDialog.setData(optionsList);

        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
    }
}
