/*
 * Gives the dynamic home framework a new plugin list view holder built on the given parent for
 * each request; the Context argument is not used.
 */
package com.alibaba.cun.assistant.module.home.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.dynamic.viewholder.DynamicMyPluginViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class MyPluginOrderProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new DynamicMyPluginViewHolder(parent);
    }
}
