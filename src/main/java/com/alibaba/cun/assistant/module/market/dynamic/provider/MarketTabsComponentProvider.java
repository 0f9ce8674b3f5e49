/*
 * Builds a MarketScrollableTabViewHolder in the parent for MarketProductTabs rows, registered
 * under that class name in MarketFragment; initTabView builds the same holder type. Context is
 * ignored.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketScrollableTabViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class MarketTabsComponentProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new MarketScrollableTabViewHolder(parent);
    }
}
