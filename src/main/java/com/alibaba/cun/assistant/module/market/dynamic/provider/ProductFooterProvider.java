/*
 * Supplies the holder for ProductFooterItem rows, registered under that class name in
 * MarketFragment, building a ProductFooterHolder in the parent; context is ignored.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.ProductFooterHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ProductFooterProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new ProductFooterHolder(parent);
    }
}
