/*
 * Builds a ScrollableTabViewHolder in the parent for ProductTabList rows, registered under that
 * class name in MarketFragment; the context argument goes unused.
 */
package com.alibaba.cun.assistant.module.market.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.ScrollableTabViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ScrollableTabComponentProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new ScrollableTabViewHolder(parent);
    }
}
