/*
 * Shows a BridgeComponent as a row with an optional icon, an optional subtitle, a title and a
 * description. The root view is annotated with the establish-bridge event id. makeView caches the
 * child views, and bindData fills them.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;

@ScanEvent
public class BridgeViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_ESTABLISH_BRIDGE)
    public View view;
    protected TextView tvSubtitle;
    protected TextView tvTitle;
    protected TextView tvValue;
    private ImageView ivIcon;

    public BridgeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_bridge, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        tvValue = (TextView) view.findViewById(R.id.tv_desc);
        ivIcon = (ImageView) view.findViewById(R.id.v_icon);
        return view;
    }

    @Override
    public void bindData() {
        BridgeComponent bridgeComponent = (BridgeComponent) component;
        // The icon is loaded at the size set in its layout params and hidden when there is no URL.
        // Visibility is set both ways so that a rebind can show or hide it again.
        String picUrl = ((BridgeComponent) component).getIcon();
        if (!TextUtils.isEmpty(picUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(picUrl, ivIcon.getLayoutParams().width,
                    ivIcon.getLayoutParams().height, ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        String subtitle = bridgeComponent.getSubtitle();
        // The subtitle is collapsed with GONE when empty, so it leaves no gap.
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        String title = bridgeComponent.getTitle();
        // The title and description are set without checks. A null value shows as empty text in a
        // TextView.
        tvTitle.setText(title);
        String desc = bridgeComponent.getDesc();
        tvValue.setText(desc);
    }

}
