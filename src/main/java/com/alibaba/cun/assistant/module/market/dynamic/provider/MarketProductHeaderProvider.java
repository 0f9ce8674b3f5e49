/*
 * Supplies the dynamic list's holder for MarketProductHeader rows; MarketFragment registers this
 * class under that bean's class name. The context argument goes unused.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketProductHeaderHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class MarketProductHeaderProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new MarketProductHeaderHolder(parent);
    }
}
