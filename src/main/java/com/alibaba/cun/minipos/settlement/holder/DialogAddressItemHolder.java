/*
 * Renders one address row in a list dialog and reports taps back through the selector it is bound
 * with. The data for each row must be a Pair of ISelector and DeliveryAddress.Option. bindData
 * stores both, draws the row and highlights it when its id equals the selector's current id.
 * onClick then hands that id to the selector.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.settlement.data.DeliveryAddress;
import com.taobao.cun.ui.dialog.DialogItemDataWrapper;
import com.taobao.cun.ui.dialog.holder.IDialogItemHolder;
import com.taobao.cun.util.StringUtil;

public class DialogAddressItemHolder implements View.OnClickListener, IDialogItemHolder {
    /**
     * Must match the type string used both when registering this holder and when wrapping row
     * data.
     */
    public static final String TYPE = "mini_pos_delivery_address";

    private View content;
    private TextView nameView;
    private TextView mobileView;
    private TextView detailView;

    private SettlementDeliveryAddressHolder.ISelector selector;
    private DeliveryAddress.Option model;

    public DialogAddressItemHolder() {

    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, and the whole row, not just its texts, takes clicks.
        content = View.inflate(context, R.layout.mini_pos_delivery_address, null);

        nameView = (TextView) content.findViewById(R.id.mini_pos_address_name);
        mobileView = (TextView) content.findViewById(R.id.mini_pos_address_mobile);
        detailView = (TextView) content.findViewById(R.id.mini_pos_address_detail);

        content.setOnClickListener(this);
        return content;
    }

    @Override
    public void bindData(int position, DialogItemDataWrapper dialogItemDataWrapper) {
        Pair<SettlementDeliveryAddressHolder.ISelector, DeliveryAddress.Option> model = (Pair<SettlementDeliveryAddressHolder.ISelector, DeliveryAddress.Option>) dialogItemDataWrapper.getData();
        selector = model.first;
        this.model = model.second;

        nameView.setText(StringUtil.defaultIfBlank(this.model.name));
        mobileView.setText(StringUtil.defaultIfBlank(this.model.mobile));
        detailView.setText(this.model.detail);

        // A null id never counts as selected; e.g. option id 7 with selector id 7 is drawn white,
        // and any other pairing is drawn light gray.
        boolean selected = this.model.id != null && this.model.id.equals(selector.get());
        content.setBackgroundColor(selected ? Color.WHITE : 0xffe0e0e0);
    }

    @Override
    public void unbindData() {

    }

    @Override
    public void onClick(View view) {
        // The selector is null only before bindData runs.
        if (selector != null) {
            selector.set(model.id);
        }
    }
}
