/*
 * Shows the order timeout notice: makeViewInternal inflates the layout and keeps its title and
 * icon views, and bindDataInternal fills them from the cell's timeout component.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.OrderTimeOutComponent;

/**
 * 订单超时区域
 */
public class OrderTimeoutHolder extends AbsHolder<OrderCell> {

    private TextView mTitleView;
    private AliImageView mIconView;

    public OrderTimeoutHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_timeout, parent, false);
        mTitleView = (TextView) layout.findViewById(R.id.timeout_title);
        mIconView = (AliImageView) layout.findViewById(R.id.timeout_icon);
        return layout;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        if (cell == null) {
            return false;
        }
        // Without a timeout component the bind fails, and the views keep whatever the last
        // successful bind set.
        OrderTimeOutComponent component = cell.getComponent(ComponentType.BIZ, ComponentTag.ORDER_TIMEOUT);
        if (component == null) {
            return false;
        }
        mTitleView.setText(component.getTitle());
        // The icon is loaded by URL into the cached image view through the shared
        // ImageManagerHelper instance.
        ImageManagerHelper.getInstance().loadImageUrl(component.getIcon(), mIconView, true);
        return true;
    }

    /**
     * Creates a new holder for each context.
     */
    public static class Factory implements ICellHolderFactory<OrderTimeoutHolder> {

        @Override
        public OrderTimeoutHolder create(Context context) {
            return new OrderTimeoutHolder(context);
        }
    }
}
