/*
 * Supplies the holder for ProductHeaderItem rows, registered under that class name in
 * MarketFragment, building a ProductHeaderHolder in the parent; context is ignored.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.ProductHeaderHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ProductHeaderProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new ProductHeaderHolder(parent);
    }
}
