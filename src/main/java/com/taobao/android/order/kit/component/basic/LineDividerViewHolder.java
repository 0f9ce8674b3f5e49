/*
 * Holder for the thin line divider that the split rule inserts after many cell types. It inflates
 * the line divider layout, colours it with the divider colour and binds nothing.
 */
package com.taobao.android.order.kit.component.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.OrderCell;

public class LineDividerViewHolder extends AbsHolder<OrderCell> {
    public LineDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        //直接插入分割线
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_line_divider, parent, false);
        // Colouring happens once at creation and bindDataInternal does nothing, so every reused
        // row keeps this colour.
        convertView.setBackgroundResource(R.color.order_line_divider_color);
        return convertView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell data) {
        return true;
    }

    public static class Factory implements ICellHolderFactory<LineDividerViewHolder> {

        @Override
        public LineDividerViewHolder create(Context context) {
            // Each call builds a new holder for the given context.
            return new LineDividerViewHolder(context);
        }
    }
}
