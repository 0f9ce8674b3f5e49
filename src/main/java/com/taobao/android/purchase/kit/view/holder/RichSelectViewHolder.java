/*
 * Shows a rich select row: an optional left icon, a title, an info mark, a value and an arrow,
 * filled from a RichSelectComponent. The root view is a public field tagged with the rich-select
 * event id. The left area has its own click handler that opens the component's rule URL through an
 * OpenUrlEvent.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;

@ScanEvent
public class RichSelectViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    @BindEvent(EventIds.EVENT_ID_RICH_SELECT)
    public View view;

    protected ImageView ivLeftIcon;

    protected ImageView ivInfo;
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected TextView ifvArrow;
    protected LinearLayout llLeftArea;

    public RichSelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_rich_select, null);
        ivLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivInfo = (ImageView) view.findViewById(R.id.iv_info);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ifvArrow = (TextView) view.findViewById(R.id.ifv_arrow);
        llLeftArea = (LinearLayout) view.findViewById(R.id.ll_left_area);
        llLeftArea.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData() {
        RichSelectComponent component = (RichSelectComponent) this.component;

        String tmpIcon = component.getIcon();
        if (!TextUtils.isEmpty(tmpIcon)) {
            // The icon is made visible before loading starts, and the image is requested at its
            // layout-param size.
            ivLeftIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(tmpIcon, ivLeftIcon.getLayoutParams().width, ivLeftIcon.getLayoutParams().height
                    , ivLeftIcon);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }

        String tmpTitle = component.getTitle();
        // A null title or value is shown as empty text, so a recycled row does not keep an earlier
        // binding's text.
        if (tmpTitle == null) {
            tmpTitle = "";
        }
        tvTitle.setText(tmpTitle);

        String ruleUrl = component.getRuleUrl();
        // The info mark shows exactly when a rule URL exists, matching when a left-area tap does
        // something in onClick.
        ivInfo.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.GONE : View.VISIBLE);

        String tmpDesc = component.getValue();
        if (tmpDesc == null) {
            tmpDesc = "";
        }
        tvDesc.setText(tmpDesc);

        // The arrow is hidden only for DISABLE; every other status, null included, shows it.
        if (component.getStatus() != ComponentStatus.DISABLE) {
            ifvArrow.setVisibility(View.VISIBLE);
        } else {
            ifvArrow.setVisibility(View.GONE);
        }
    }

    /**
     * The left area always has this listener. A tap with no rule URL does nothing, because the URL
     * is checked again here at click time.
     */
    @Override
    public void onClick(View v) {
        RichSelectComponent component = (RichSelectComponent) this.component;
        if (!TextUtils.isEmpty(component.getRuleUrl())) {
            OpenUrlEvent statisticsEvent = new OpenUrlEvent(this.context, component, component.getRuleUrl());
            EventCenterCluster.getInstance(this.context).postEvent(statisticsEvent);
        }
    }
}
