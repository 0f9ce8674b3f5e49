/*
 * Gives the dynamic home framework a new data board view holder built on the given parent for each
 * request; the Context argument is not used.
 */
package com.alibaba.cun.assistant.module.home.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.dynamic.viewholder.DynamicDataBoardViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class DataBoardProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        return new DynamicDataBoardViewHolder(parent);
    }
}
