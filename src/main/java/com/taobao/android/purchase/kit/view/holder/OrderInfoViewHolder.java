/*
 * Shows a shop header row with a title and an optional icon, filled from an OrderInfoComponent.
 * makeView has to run before bindData because bindData writes to the widgets makeView looks up.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;

public class OrderInfoViewHolder extends PurchaseViewHolder {

    protected TextView tvTitle;
    protected ImageView ivIcon;

    public OrderInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(this.context, R.layout.purchase_holder_order_info, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        return view;
    }

    @Override
    public void bindData() {
        OrderInfoComponent component = (OrderInfoComponent) this.component;

        String tempTitle = component.getTitle();
        String title;
        // A null or empty title is replaced by a fixed shop placeholder text, so the row never
        // shows blank.
        if (TextUtils.isEmpty(tempTitle)) {
            title = "店铺：暂无店铺信息";
        } else {
            title = tempTitle;
        }
        tvTitle.setText(title);

        String tempIcon = component.getIcon();
        // Only null hides the icon; an empty string is still handed to the image loader and the
        // icon is made visible. The image is requested at the icon's layout-param size.
        if (tempIcon != null) {
            ImageLoaderWrapper.loadImage(tempIcon, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }
}
