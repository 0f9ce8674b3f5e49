/*
 * Shows a single-select row: the title and the selected option's name, or a fixed placeholder text
 * when none is chosen. The root view is a public field tagged with the single-select event id.
 * When the component has a URL, the link icon and title become tappable and post an OpenUrlEvent
 * with that URL.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

@ScanEvent
public class SelectViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    @BindEvent(EventIds.EVENT_ID_SINGLE_SELECT)
    public View view;

    protected TextView tvTitle;
    protected TextView tvDesc;
    public ImageView ivLink;

    public SelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_select, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ivLink = (ImageView) view.findViewById(R.id.iv_link);
        return view;
    }

    @Override
    public void bindData() {
        SelectComponent component = (SelectComponent) this.component;

        SelectOption selectedSelectOption = component.getSelectedOption();
        String desc = "未选择";
        // A null option gives the placeholder. Otherwise the option's name is shown as returned.
        if (selectedSelectOption != null) {
            desc = selectedSelectOption.getName();
        }
        tvTitle.setText(component.getTitle());
        tvDesc.setText(desc);

        // Listeners and clickability are set or cleared on every bind, so a recycled row never
        // stays tappable after switching to a component without a URL.
        if (!TextUtils.isEmpty(component.getUrl())) {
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
    public void onClick(View v) {
        // Only reachable through the link icon or title, which have this listener only while the
        // component's URL is non-empty.
        SelectComponent component = (SelectComponent) this.component;
        OpenUrlEvent statisticsEvent = new OpenUrlEvent(this.context, component, component.getUrl());
        EventCenterCluster.getInstance(this.context).postEvent(statisticsEvent);
    }
}
