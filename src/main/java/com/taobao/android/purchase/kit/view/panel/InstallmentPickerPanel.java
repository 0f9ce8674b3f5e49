/*
 * Installment picker panel: fillData shows the credit tip and labels from the component and hands
 * the component to an InstallmentPickerAdapter. The poundage and total pay are recomputed whenever
 * the adapter reports a change. Choices made in the list live in the adapter until the save button
 * copies its selected number list into the component and closes the panel.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.InstallmentPickerAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

import java.util.List;

public class InstallmentPickerPanel extends SwipePanel<InstallmentPickerComponent> {

    private InstallmentPickerComponent installmentPickerComponent;


    private ListView listView;
    private View llTop;
    private TextView tvWarning;
    private TextView tvPoundageTag;
    private TextView tvPoundage;
    private TextView tvTotalPayTag;
    private TextView tvTotalPay;
    private TextView btnSave;

    public InstallmentPickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_installment, null);
        listView = (ListView) containView.findViewById(R.id.lv_installment);
        llTop = containView.findViewById(R.id.ll_top);
        tvWarning = (TextView) containView.findViewById(R.id.tv_warning);
        tvPoundageTag = (TextView) containView.findViewById(R.id.tv_poundage_tag);
        tvPoundage = (TextView) containView.findViewById(R.id.tv_poundage);
        tvTotalPayTag = (TextView) containView.findViewById(R.id.tv_total_pay_tag);
        tvTotalPay = (TextView) containView.findViewById(R.id.tv_total_pay);
        btnSave = (Button) containView.findViewById(R.id.btn_save);
        return containView;
    }

    @Override
    public void fillData(InstallmentPickerComponent data) {
        installmentPickerComponent = data;

        String title = installmentPickerComponent.getPageTitle();
        // An empty or null page title falls back to a fixed default.
        setTitle(TextUtils.isEmpty(title) ? "分期购详情" : title);

        // Final so the save and change listeners below can capture it.
        final InstallmentPickerAdapter adapter = new InstallmentPickerAdapter(activity, installmentPickerComponent);
        String creditTip = installmentPickerComponent.getCreditTip();
        // The warning row is shown only when there is a credit tip.
        if (TextUtils.isEmpty(creditTip)) {
            llTop.setVisibility(View.GONE);
        } else {
            tvWarning.setText(creditTip);
            llTop.setVisibility(View.VISIBLE);
        }
        tvPoundageTag.setText(installmentPickerComponent.getPoundageTitle());
        tvTotalPayTag.setText(installmentPickerComponent.getTotalPayTitle());
        // Shows the totals for the adapter's starting selection before any change.
        refreshTotalPrice(tvPoundage, tvTotalPay, installmentPickerComponent, adapter);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this click, within this class, writes the adapter's selection into the
                // component.
                installmentPickerComponent.setSelectedNumList(adapter.getSelectedNumList());
                dismiss();
            }
        });
        adapter.setDataChangeListener(new InstallmentPickerAdapter.DataChangeListener() {
            @Override
            public void notifyDataSetChanged() {
                // The list is redrawn and the totals recomputed together, so the figures match the
                // current selection.
                adapter.notifyDataSetChanged();
                refreshTotalPrice(tvPoundage, tvTotalPay, installmentPickerComponent, adapter);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Reads the adapter's current selection; the views and the component are passed in rather than
     * read from fields.
     */
    public void refreshTotalPrice(TextView tvPoundage, TextView tvTotalPay, InstallmentPickerComponent installmentPickerComponent, InstallmentPickerAdapter adapter) {
        List<Integer> list = adapter.getSelectedNumList();
        // Both values are computed by the component from the selected numbers and prefixed with
        // its currency symbol as plain strings.
        String poundageValue = installmentPickerComponent.getCurrencySymbol() + installmentPickerComponent.getPoundageBySelectedNumArray(list);
        String totalPayValue = installmentPickerComponent.getCurrencySymbol() + installmentPickerComponent.getTotalPayBySelectedNumArray(list);
        tvPoundage.setText(poundageValue);
        tvTotalPay.setText(totalPayValue);
    }
}
