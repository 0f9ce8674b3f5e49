/*
 * Lays out an order's payment detail rows (post fees, promotions and extra pay infos), which sit
 * ahead of a last child that clearViews keeps. bindDataInternal removes the rows from the previous
 * bind and merges the three fee lists with mergeData. It then inserts one inflated row per fee
 * ahead of the kept child, and writes the actual fee's name and price into the views cached by
 * makeViewInternal.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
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
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.PayDetailComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款详情
 */
public class PayDetailHolder extends AbsHolder<OrderCell> {
    /**
     * Title and price views for the actual fee. They are found once in makeViewInternal and
     * rewritten on each bind that has an actual fee.
     */
    private TextView mActualFeeTitleTv;
    private TextView mActualFeePriceTv;
    private int mActualPriceTextSize;

    public PayDetailHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.order_detail_paydetail, parent, false);
        mActualFeeTitleTv = (TextView) layout.findViewById(R.id.tv_order_total_pay_title);
        mActualFeePriceTv = (TextView) layout.findViewById(R.id.tv_order_total_pay_price);
        mActualPriceTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.order_detail_price_big_size);
        return layout;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // A null component list fails the bind before anything is cleared.
        if (cell.getComponentList() == null) {
            return false;
        }
        ViewGroup layout = (ViewGroup) mView;
        // Must run before rows are added, because addView inserts at fixed positions starting from
        // 0.
        clearViews(layout);
        PayDetailComponent payDetailComponent = cell.getComponent(ComponentType.BIZ, ComponentTag.PAY_DETAIL);
        // A missing pay-detail component yields null here, and no rows are added.
        List<PayDetailComponent.FeeInfo> feeInfoList = mergeData(payDetailComponent);
        if (feeInfoList != null) {
            addView(feeInfoList);
        }
        // Without an actual fee, the title and price views keep their previous text.
        PayDetailComponent.FeeInfo actualFeeInfo = payDetailComponent != null ? payDetailComponent.getActualFee() : null;
        if (actualFeeInfo != null) {
            setTextView(mActualFeeTitleTv, actualFeeInfo.name);
            TextPriceHelper.setPriceText(mActualFeePriceTv, actualFeeInfo.value, true);
        }
        return true;
    }

    private void clearViews(ViewGroup layout) {
        //保留最后一个子元素，不能删除
        layout.removeViews(0, layout.getChildCount() - 1);
    }

    private void addView(List<PayDetailComponent.FeeInfo> feeInfoList) {
        if (feeInfoList == null || feeInfoList.isEmpty() || mView == null) {
            return;
        }
        for (int i = 0; i < feeInfoList.size(); i++) {
            PayDetailComponent.FeeInfo feeInfo = feeInfoList.get(i);
            // Inflated against mView to get its layout params, but attached later at a chosen
            // index.
            View child = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_paydetail_item, (ViewGroup) mView, false);

            TextView nameTv = (TextView) child.findViewById(R.id.tv_payinfo_name);
            setTextView(nameTv, feeInfo.name);
            TextView valueTv = (TextView) child.findViewById(R.id.tv_payinfo_value);
            setTextView(valueTv, feeInfo.value);

            AliImageView iconView = (AliImageView) child.findViewById(R.id.order_pay_detail_icon);
            String icon = feeInfo.icon;
            if (!TextUtils.isEmpty(icon)) {
                ImageManagerHelper.getInstance().loadImageUrl(icon, iconView, iconView.getWidth(), iconView.getHeight(), false, 0);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            ((ViewGroup) mView).addView(child, i);
        }
    }

    /**
     * 合并数据
     */
    private List<PayDetailComponent.FeeInfo> mergeData(PayDetailComponent component) {
        // Builds a new list in a fixed order: post fees, then promotions, then extra pay infos,
        // skipping any list that is null. A null component gives null rather than an empty list.
        if (component == null) {
            return null;
        }
        List<PayDetailComponent.FeeInfo> feeInfoList = new ArrayList<>();
        if (component.getPostFees() != null) {
            feeInfoList.addAll(component.getPostFees());
        }
        if (component.getPromotions() != null) {
            feeInfoList.addAll(component.getPromotions());
        }
        if (component.getExtraPayInfos() != null) {
            feeInfoList.addAll(component.getExtraPayInfos());
        }
        return feeInfoList;
    }

    /**
     * Creates a new holder for each context.
     */
    public static class Factory implements ICellHolderFactory<PayDetailHolder> {

        @Override
        public PayDetailHolder create(Context context) {
            return new PayDetailHolder(context);
        }
    }
}
