/*
 * Builds a ProductContentHolder for RecommendProductData.Content.Item rows, registered under that
 * class name in MarketFragment; these rows take one grid column. Context is ignored.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.ProductContentHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ProductItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new ProductContentHolder(parent);
    }
}
