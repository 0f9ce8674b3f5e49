package com.taobao.cun.ui.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;

/**
 * Contract for factories that create the view holder for one component type.
 */
public interface IComponentHolderProvider {
    @SuppressWarnings("rawtypes")
    BaseViewHolder getViewHolder(Context context, ViewGroup itemView);
}
