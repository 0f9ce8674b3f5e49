/*
 * Shows a town-address reminder: a tip with the town name in bold, plus either confirm and update
 * buttons or a single supplement button. The click listeners are set once in makeView, and
 * bindData only switches which buttons are visible and sets their labels. onClick maps the tapped
 * button's id to a purchase event. Confirm posts the confirm-town event, while update and
 * supplement both post the update-town event.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

/**
 * 村镇地址提示MV
 *
 */
public class TownRemindViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    private TextView tvTownAddressTip;

    private TextView tvConfirm;

    private TextView tvUpdate;

    private TextView tvSupplement;

    public TownRemindViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_town_remind, null);

        tvTownAddressTip = (TextView) view.findViewById(R.id.tv_town_address);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_address);
        tvUpdate = (TextView) view.findViewById(R.id.tv_update_address);
        tvSupplement = (TextView) view.findViewById(R.id.tv_supplement_address);

        tvConfirm.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvSupplement.setOnClickListener(this);

        return view;
    }

    @Override
    public void bindData() {
        TownRemindComponent townRemindComponent = (TownRemindComponent) component;

        // 是否需要补充地址
        if(!townRemindComponent.isNeedSupplementTownAddress()) {
            // No supplement needed: the confirm and update buttons are shown and the supplement
            // button is hidden.
            tvConfirm.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.VISIBLE);
            tvSupplement.setVisibility(View.GONE);

            tvConfirm.setText(townRemindComponent.getConfirmBtn());
            tvUpdate.setText(townRemindComponent.getUpdateBtn());
        } else {
            // Supplement needed: only the supplement button is shown.
            tvConfirm.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.GONE);
            tvSupplement.setVisibility(View.VISIBLE);

            tvSupplement.setText(townRemindComponent.getSupplementsBtn());
        }

        setTownAddressHighlight(townRemindComponent.getTown(), townRemindComponent.getTip());
    }

    /**
     * Bolds the first occurrence of the town inside the tip. For a tip of "deliver to Oak village
     * soon" and a town of "Oak village", the index is 11 and the end is 22, so [11,22) is bold.
     */
    private void setTownAddressHighlight(String town, String townAddressAlert) {
        // If either string is empty, or the town is not found, the tip is shown as plain text with
        // no span.
        if(TextUtils.isEmpty(town) || TextUtils.isEmpty(townAddressAlert)) {
            tvTownAddressTip.setText(townAddressAlert);
            return;
        }

        int index = townAddressAlert.indexOf(town);
        if(index < 0) {
            tvTownAddressTip.setText(townAddressAlert);
            return;
        }

        int end = index + town.length();
        SpannableString ss = new SpannableString(townAddressAlert);
        ss.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTownAddressTip.setText(ss);

    }

    @Override
    public void onClick(View v) {

        EventCenter eventCenter = EventCenterCluster.getInstance(context);

        // Dispatch is by view id, and a view with any other id posts nothing.
        if(v.getId() == R.id.tv_confirm_address) {
            eventCenter.postEvent(new PurchaseEvent(context, component, EventIds.EVENT_ID_CONFIRM_TOWN_ADDRESS));
        } else if(v.getId() == R.id.tv_update_address || v.getId() == R.id.tv_supplement_address) {
            eventCenter.postEvent(new PurchaseEvent(context, component, EventIds.EVENT_ID_UPDATE_TOWN_ADDRESS));
        }
    }


}
