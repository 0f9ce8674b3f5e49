/*
 * Holder for the bundle divider row that separates groups of order cells. It inflates a fixed
 * layout and binds nothing, and its Factory lets the holder index build it for a context.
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

public class BundleDividerView extends AbsHolder<OrderCell> {

    public BundleDividerView(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        //直接插入分割线
        return LayoutInflater.from(getContext()).inflate(R.layout.order_bundle_divider, parent, false);
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // The divider carries no data, so binding leaves the view exactly as inflated.
        return true;
    }

    public static class Factory implements ICellHolderFactory<BundleDividerView> {

        @Override
        public BundleDividerView create(Context context) {
            return new BundleDividerView(context);
        }
    }
}
