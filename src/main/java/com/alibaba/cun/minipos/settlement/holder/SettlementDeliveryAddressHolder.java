/*
 * Shows the chosen delivery address as a tappable line and, on tap, opens a list dialog of all
 * options. Each row gets the same ISelector: its set closes the dialog and passes a non-blank id
 * to DeliveryAddress.select, and its get reports selectId for highlighting. The row holder type is
 * registered with DialogEngine in the constructor and unregistered in release, so rows render only
 * between those two calls. update must run before any tap, since the dialog reads addressInfo.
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
import com.alibaba.cun.minipos.settlement.data.DeliveryAddress;
import com.taobao.cun.ui.dialog.DialogEngine;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.ListDialog;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class SettlementDeliveryAddressHolder extends ExpandBaseHolder<DeliveryAddress> implements View.OnClickListener {
    private View titleView;
    private TextView addressView;

    /**
     * Links dialog rows to the address data: set receives the id of a tapped option, and get
     * returns the current one.
     */
    public interface ISelector {
        void set(String string);
        String get();
    }

    private DeliveryAddress addressInfo;

    public SettlementDeliveryAddressHolder(Context context) {
        super(context);

        titleView = $(R.id.mini_pos_delivery_title);
        addressView = (TextView) $(R.id.mini_pos_delivery_address);

        addressView.setOnClickListener(this);

        // The trailing arrow icon is set only on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_pos_next_arrow, 0);
        }

        // This key must equal DialogAddressItemHolder.TYPE and the type given to each
        // DialogItemDataWrapper.
        DialogEngine.registerItemHolder("mini_pos_delivery_address", DialogAddressItemHolder.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_delivery_address_component;
    }

    @Override
    public void update(DeliveryAddress data) {
        addressInfo = data;
        // The label text changes only here, so a new selection shows only after update runs again.
        addressView.setText(addressInfo.getReadableLabel());
    }

    @Override
    public void release() {
        DialogEngine.unRegisterItemHolder("mini_pos_delivery_address");
    }

    @Override
    public View getContent() {
        return content;
    }

    @Override
    public void onClick(View view) {
        showAddressSelector();
    }

    private void showAddressSelector() {
        if (addressInfo.options == null || addressInfo.options.isEmpty()) {
            ToastHelper.showToast(content.getContext(), "地址列表为空，无法选择收货地址");
            return;
        }

        final ListDialog listDialog = new ListDialog(content.getContext());
        ArrayList<DialogItemDataWrapper> optionsList = new ArrayList<>();
        ISelector selector = new ISelector() {
            @Override
            public void set(String string) {
                // Dismiss comes first, so the dialog closes even when a blank id is ignored.
                listDialog.dismiss();
                if (StringUtil.isNotBlank(string)) {
                    addressInfo.select(string);
                }
            }

            @Override
            public String get() {
                return addressInfo.selectId;
            }
        };

        for (DeliveryAddress.Option opt : addressInfo.options) {
            optionsList.add(new DialogItemDataWrapper(new Pair<SettlementDeliveryAddressHolder.ISelector, DeliveryAddress.Option>(selector, opt), "mini_pos_delivery_address"));
        }

        listDialog.setData(optionsList);

        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
    }
}
