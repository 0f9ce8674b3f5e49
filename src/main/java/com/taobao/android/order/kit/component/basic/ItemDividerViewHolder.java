/*
 * Holder for the divider row placed between the sub-orders of one order. It inflates the item
 * divider layout on a white background and binds nothing; its Factory builds one per context.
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

public class ItemDividerViewHolder extends AbsHolder<OrderCell> {
    public ItemDividerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_item_divider, parent, false);
        // White is set when the view is made and binding leaves it alone, so a recycled row keeps
        // the same look.
        convertView.setBackgroundResource(R.color.order_c_white);
        return convertView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell data) {
        return true;
    }

    public static class Factory implements ICellHolderFactory<ItemDividerViewHolder> {

        @Override
        public ItemDividerViewHolder create(Context context) {
            return new ItemDividerViewHolder(context);
        }
    }
}
