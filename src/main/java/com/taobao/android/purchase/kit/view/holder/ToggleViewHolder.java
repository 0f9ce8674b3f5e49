/*
 * Shows a toggle row with a checkbox, a name and an optional link icon. On each bind, the icon and
 * title are made clickable only when the component carries a URL, and a tap posts an OpenUrlEvent
 * through the context's event center. setEnabled pushes the holder's enabled state to the
 * checkbox, the icon and the title.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;

@ScanEvent
public class ToggleViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    protected TextView tvTitle;

    public CheckBox cb;

    public ImageView ivLink;

    @BindEvent(EventIds.EVENT_ID_CHECK_TOGGLE)  public View view;

    public ToggleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_checkbox, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        cb = (CheckBox) view.findViewById(R.id.cb_check);
        // This uses the same width limit as the terms row: screen width minus 24dp plus 20 raw
        // pixels, minus 26dp, minus 28dp. With converted values 48, 52 and 56 on a 1080 screen,
        // the limit is 904.
        int padding = PurchaseUtils.dp2px(context, 24);
        padding += 20;
        int margin = PurchaseUtils.dp2px(context, 26);
        int margin2 = PurchaseUtils.dp2px(context, 28);
        int titleMaxWidth = PurchaseUtils.screenWidth(context)-(padding+margin +margin2);
        tvTitle.setMaxWidth(titleMaxWidth);
        ivLink = (ImageView) view.findViewById(R.id.iv_link);

        return view;
    }

    @Override
    public void bindData() {
        ToggleComponent toggleComponent = (ToggleComponent) component;

        tvTitle.setText(toggleComponent.getName());

        cb.setChecked(toggleComponent.isChecked());

        // Listeners are attached or removed on every bind because the holder may be rebound to a
        // component with or without a URL. setOnClickListener(null) leaves a view clickable, so
        // the explicit setClickable(false) is what stops the title from taking taps.
        if (!TextUtils.isEmpty(toggleComponent.getUrl())) {
            ivLink.setVisibility(View.VISIBLE);
            ivLink.setOnClickListener(this);
            tvTitle.setOnClickListener(this);
            tvTitle.setClickable(true);
        } else {
            ivLink.setVisibility(View.GONE);
            ivLink.setOnClickListener(null);
            tvTitle.setOnClickListener(null);
            tvTitle.setClickable(false);
        }

    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        cb.setEnabled(isEnabled());
        ivLink.setEnabled(isEnabled());
        tvTitle.setEnabled(isEnabled());
    }

    @Override
    public void onClick(View v) {
        ToggleComponent toggleComponent = (ToggleComponent) component;
        // The URL is read from the component at tap time, so it reflects the component currently
        // bound.
        OpenUrlEvent event = new OpenUrlEvent(context, toggleComponent, toggleComponent.getUrl());
        EventCenterCluster.getInstance(context).postEvent(event);
    }
}
