/*
 * Holder that shows an empty TextView and binds nothing to it; unlike the divider holders, it has
 * no Factory.
 */
package com.taobao.android.order.kit.component.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.cell.OrderCell;

public class EmptyViewHolder extends AbsHolder<OrderCell> {

    public EmptyViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        return new TextView(mContext);
    }

    @Override
    protected boolean bindDataInternal(OrderCell data) {
        // The cell is ignored, so the text view stays blank.
        return false;
    }
}
