/*
 * Supplies the holder for MarketProductResponse.Data.Model.Content.Item rows, registered under
 * that class name in MarketFragment; these rows take one grid column. Context goes unused.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketProductItemHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class MarketProductItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new MarketProductItemHolder(parent);
    }
}
