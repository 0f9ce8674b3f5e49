/*
 * Holder for the divider row placed under a status cell that shows the rainbow bar. It inflates
 * the item divider layout, paints it with the rainbow drawable and binds nothing.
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

public class ItemDividerViewBgHolder extends AbsHolder<OrderCell> {

    public ItemDividerViewBgHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        //直接插入分割线
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_item_divider_bg, parent, false);
        // The background is set once when the view is made and binding never changes it, so
        // recycled rows keep it.
        convertView.setBackgroundResource(R.drawable.order_rainbow);
        return convertView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        return true;
    }

    public static class Factory implements ICellHolderFactory<ItemDividerViewBgHolder> {

        @Override
        public ItemDividerViewBgHolder create(Context context) {
            // Each call returns a new holder for the given context.
            return new ItemDividerViewBgHolder(context);
        }
    }
}
