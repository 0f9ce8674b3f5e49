/*
 * Shows the payment summary of an order-list row: the goods total text, an optional postage line
 * and the actual price. bindDataInternal reads these from the cell's pay component. It places the
 * price to the left of the postage text when postage exists, or against the parent's right edge
 * otherwise. With no pay component, the whole view is hidden.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.TextPriceHelper;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.PayComponent;

/**
 * 付款信息
 */
public class PayHolder extends AbsHolder<OrderCell> {
    private TextView mPostFeeTv;
    private TextView mTotalTextTv;
    private TextView mPriceTv;
    private TextView mGoodsCountTv;

    public PayHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item_pay, parent, false);
        mPostFeeTv = (TextView) rootView.findViewById(R.id.order_list_post_fee_tv);
        mTotalTextTv = (TextView) rootView.findViewById(R.id.order_list_price_total_tv_text);
        mPriceTv = (TextView) rootView.findViewById(R.id.order_list_price_tv);
        mGoodsCountTv = (TextView) rootView.findViewById(R.id.order_list_goods_total_tv_text);

        return rootView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        if (cell == null || cell.getComponentList() == null) {
            return false;
        }

        // A missing pay component hides the view, but the bind still returns true.
        PayComponent payComponent = cell.getComponent(ComponentType.BIZ, ComponentTag.PAY);
        if (payComponent == null) {
            mView.setVisibility(View.GONE);
        } else {
            PayComponent.PayDesc desc = payComponent.getTotal();
            if (desc != null) {
                mGoodsCountTv.setText(desc.getIntactDesc());
            } else {
                // Cleared rather than left alone, so a previous cell's count does not remain.
                mGoodsCountTv.setText("");
            }

            PayComponent.PayDesc postFeeDesc = payComponent.getPostFee();
            if (postFeeDesc != null) {
                mPostFeeTv.setText(postFeeDesc.getIntactDesc());
                mPostFeeTv.setVisibility(View.VISIBLE);
            } else {
                mPostFeeTv.setVisibility(View.GONE);
            }

            // The desc variable is reused for the actual fee. When it is null, the total label and
            // price keep their previous text.
            desc = payComponent.getActualFee();
            if (desc != null) {
                mTotalTextTv.setText(desc.prefix);
                // The last argument passes a size of 15 to TextPriceHelper.
                TextPriceHelper.setPriceText(mPriceTv, desc.value, true, 15);
            }

            // New layout params replace the price view's existing ones on every bind, so only the
            // rule added below applies.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (postFeeDesc != null)//有邮费时，价格挨着邮费显示
            {
                lp.addRule(RelativeLayout.LEFT_OF, R.id.order_list_post_fee_tv);
                lp.rightMargin = 0;
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // 12 scaled by Constants.screen_density, for example 24 px at a density of 2.
                lp.rightMargin = (int) (12 * Constants.screen_density);
            }

            mPriceTv.setLayoutParams(lp);
            // Restores visibility in case an earlier bind with no pay component hid the view.
            mView.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Creates a new holder for each context.
     */
    public static class Factory implements ICellHolderFactory<PayHolder> {

        @Override
        public PayHolder create(Context context) {
            return new PayHolder(context);
        }
    }
}
