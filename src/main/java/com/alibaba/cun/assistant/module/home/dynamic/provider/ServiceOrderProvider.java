/*
 * Gives the dynamic home framework a new service order view holder built on the given parent for
 * each request; the Context argument is not used.
 */
package com.alibaba.cun.assistant.module.home.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.dynamic.viewholder.DynamicServiceOrderViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ServiceOrderProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new DynamicServiceOrderViewHolder(parent);
    }
}
