/*
 * Binds an order cell's status header: a background color, a status line, a description line and
 * an optional flag picture, all taken from the cell's BIZ/STATUS component. makeViewInternal keeps
 * only the header container, and each bind looks up its child views again inside bindTaobaoData.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.graphics.Color;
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
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.StatusComponent;

public class StatusHolder extends AbsHolder<OrderCell> {

    private View mStatusView;

    public StatusHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.order_detail_status_tb, parent, false);
        mStatusView = itemView.findViewById(R.id.ll_order_status);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        if (cell.getComponentList() == null) {
            return false;
        }

        // The component is looked up by type and tag and cast. A missing status component makes
        // the bind report false without touching the views.
        StatusComponent component = (StatusComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.STATUS);
        if (component == null) {
            return false;
        }
        bindTaobaoData(component);
        return true;
    }

    private void bindTaobaoData(StatusComponent component) {
        TextView statusTextView = (TextView) mStatusView.findViewById(R.id.tv_orderStatus);
        TextView describeTextView = (TextView) mStatusView.findViewById(R.id.tv_order_status_describe);
        AliImageView statusIconView = (AliImageView) mStatusView.findViewById(R.id.order_status_iv);


        // mStatusView was itself found by this id, and findViewById returns the view itself when
        // its own id matches, so this resolves to mStatusView.
        View statusContainerView = mStatusView.findViewById(R.id.ll_order_status);
        if (!TextUtils.isEmpty(component.getBgColor())) {
            // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB"; any
            // other form throws IllegalArgumentException. An empty string uses the resource color
            // instead.
            statusContainerView.setBackgroundColor(Color.parseColor(component.getBgColor()));
        } else {
            statusContainerView.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_bg_color));
        }


        setTextView(statusTextView, component.getText());
        setTextView(describeTextView, component.getStringExtraValues());

        // Without a picture URL the icon is set to GONE, so it takes no layout space and shows no
        // earlier image.
        if (!TextUtils.isEmpty(component.getFlagPic())) {
            statusIconView.setVisibility(View.VISIBLE);
            ImageManagerHelper.getInstance().loadImageUrl(component.getFlagPic(), statusIconView, false, Integer.MAX_VALUE);
        } else {
            statusIconView.setVisibility(View.GONE);
        }
    }

    public static class Factory implements ICellHolderFactory<StatusHolder> {

        @Override
        public StatusHolder create(Context context) {
            return new StatusHolder(context);
        }
    }
}
