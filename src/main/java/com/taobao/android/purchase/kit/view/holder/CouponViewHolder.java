/*
 * Coupon row showing an icon, the total value, a detail icon and title, and a selection checkbox.
 * Two views carry event ids: the whole row for checking the coupon, and the detail sub-view inside
 * it for opening the coupon detail. bindData fills the views, and setEnabled switches the checkbox
 * and detail view along with the holder.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

@ScanEvent
public class CouponViewHolder extends PurchaseViewHolder {

    /**
     * The detail view is a child of the row view, so the two bound events sit on nested views.
     */
    @BindEvent(EventIds.EVENT_ID_OPEN_COUPON_DETAIL)
    public View detailView;
    @BindEvent(EventIds.EVENT_ID_CHECK_COUPON)
    public View view;
    private AliImageView ivIcon;
    private TextView tvTitle;
    private AliImageView ivDetailIcon;
    private TextView tvDetail;
    private CheckBox cb;
    /**
     * Cached by bindData.
     */
    private CouponComponent couponComponent;

    public CouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_coupon, null);
        ivIcon = (AliImageView) view.findViewById(R.id.coupon_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivDetailIcon = (AliImageView) view.findViewById(R.id.coupon_detail_icon);
        tvDetail = (TextView) view.findViewById(R.id.coupon_detail_title);
        cb = (CheckBox) view.findViewById(R.id.coupon_check);
        detailView = view.findViewById(R.id.coupon_detail);
        return view;
    }

    @Override
    public void bindData() {

        couponComponent = (CouponComponent) component;
        String picUrl = couponComponent.getIcon();
        // Each icon is loaded at its layout-param size when its URL is non-empty and hidden
        // otherwise. Both branches set visibility so that a rebind can reverse an earlier state.
        if (!TextUtils.isEmpty(picUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(picUrl, ivIcon.getLayoutParams().width,
                    ivIcon.getLayoutParams().height, ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        picUrl = ((CouponComponent) component).getDetailIcon();
        if (!TextUtils.isEmpty(picUrl)) {
            ivDetailIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(picUrl, ivDetailIcon.getLayoutParams().width,
                    ivDetailIcon.getLayoutParams().height, ivDetailIcon);
        } else {
            ivDetailIcon.setVisibility(View.GONE);
        }

        // The title text is the coupon's total value, not a separate title field.
        tvTitle.setText(couponComponent.getTotalValue());
        tvDetail.setText(couponComponent.getDetailTitle());
        // The checkbox shows the component's selection and is not written back from here.
        cb.setChecked(couponComponent.getSelected());
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        cb.setEnabled(this.isEnabled());
        // Disabling also blocks the detail view, so it stops responding to taps when the holder is
        // disabled.
        detailView.setEnabled(this.isEnabled());

    }
}
