/*
 * Shows an order's price breakdown and, when present, a separate payment list below a divider.
 * bindDataInternal clears the two containers found in makeViewInternal, then fills the price
 * container from the order price details and the pay container from the pay details. It then
 * toggles the divider, the pay container and the price container's bottom padding according to
 * whether pay details exist. Each row is styled from the fee's css, its highlight flag and an
 * optional icon.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.TextPriceHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.PayDetailComponentV2;
import com.taobao.order.model.FeeInfo;

import java.util.List;

/**
 * 付款详情
 */
public class PayDetailV2Holder extends AbsHolder<OrderCell> {
    private ViewGroup mPayDetailContainer;
    private ViewGroup mPriceDetailContainer;
    private View mDividerView;
    /**
     * 9 dp converted to pixels once from the display metrics and truncated, for example 27 px at a
     * density of 3.
     */
    private int mPadding;

    public PayDetailV2Holder(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, dm);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_paydetail_v2, parent, false);
        mPriceDetailContainer = (ViewGroup) layout.findViewById(R.id.order_price_detail_container);
        mPayDetailContainer = (ViewGroup) layout.findViewById(R.id.order_pay_detail_container);
        mDividerView = layout.findViewById(R.id.order_pay_detail_divider);
        return layout;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // A null component list fails the bind before the containers are cleared.
        if (cell.getComponentList() == null) {
            return false;
        }
        // Both containers are emptied on each bind, so rows never accumulate across binds.
        mPriceDetailContainer.removeAllViews();
        mPayDetailContainer.removeAllViews();

        PayDetailComponentV2 payDetailComponent = cell.getComponent(ComponentType.BIZ, ComponentTag.PAY_DETAIL_V2);
        List<FeeInfo> feeInfoList1 = payDetailComponent != null ? payDetailComponent.getOrderPriceDetails() : null;
        // Called even with a null list, in which case addView returns without adding anything.
        addView(mPriceDetailContainer, feeInfoList1);

        List<FeeInfo> feeInfoList2 = payDetailComponent != null ? payDetailComponent.getPayDetails() : null;
        // With pay details, the price area drops its bottom padding because the divider and pay
        // list follow it. Without them, it gets padding on all four sides and the divider and pay
        // list are hidden.
        if (feeInfoList2 != null && feeInfoList2.size() > 0) {
            addView(mPayDetailContainer, feeInfoList2);
            //调整价格区域的padding
            mPriceDetailContainer.setPadding(mPadding, mPadding, mPadding, 0);
            mDividerView.setVisibility(View.VISIBLE);
            mPayDetailContainer.setVisibility(View.VISIBLE);
        } else {
            //调整价格区域的padding
            mPriceDetailContainer.setPadding(mPadding, mPadding, mPadding, mPadding);
            mPayDetailContainer.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        // Returns true whenever the component list exists, even if the pay-detail component is
        // missing.
        return true;
    }


    private void addView(ViewGroup container, List<FeeInfo> feeInfoList) {
        if (feeInfoList == null || feeInfoList.isEmpty() || container == null) {
            return;
        }
        for (int i = 0; i < feeInfoList.size(); i++) {
            FeeInfo feeInfo = feeInfoList.get(i);
            View child = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_paydetail_item, container, false);

            TextView nameTv = (TextView) child.findViewById(R.id.tv_payinfo_name);
            setTextView(nameTv, feeInfo.name);
            TextView valueTv = (TextView) child.findViewById(R.id.tv_payinfo_value);

            // The value is written as a price through TextPriceHelper, while the name is set as
            // plain text.
            TextPriceHelper.setPriceText(valueTv, feeInfo.value, true);

            Tools.applyCssStyle(nameTv, feeInfo.css);
            Tools.applyCssStyle(valueTv, feeInfo.css);

            // Because this comes after applyCssStyle, the highlight colour replaces any colour the
            // css set on the value.
            if (feeInfo.highLight) {
                valueTv.setTextColor(mContext.getResources().getColor(R.color.order_detail_highlight_text_color));
            }

            AliImageView iconView = (AliImageView) child.findViewById(R.id.order_pay_detail_icon);
            String icon = feeInfo.icon;
            // Rows with an icon URL show and load the icon. Other rows hide the icon view.
            if (!TextUtils.isEmpty(icon)) {
                ImageManagerHelper.getInstance().loadImageUrl(icon, iconView, iconView.getWidth(), iconView.getHeight(), false, 0);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // Inserted at position i, so rows follow list order within the container.
            container.addView(child, i);
        }
    }


    /**
     * Creates a new holder for each context.
     */
    public static class Factory implements ICellHolderFactory<PayDetailV2Holder> {

        @Override
        public PayDetailV2Holder create(Context context) {
            return new PayDetailV2Holder(context);
        }
    }
}
