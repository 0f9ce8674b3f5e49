package com.taobao.cun.ui.recycleview.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;

/**
 * Defines a View Provider which will populate a particular view for a {@link IItemBean}.
 */
public interface IViewProvider {

    /**
     * 在 {@link com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter} 的onBindViewHolder()中调用
     */
    void bindViewHolder(@NonNull final BaseMultiTypeRecycleViewAdapter baseMultiTypeRecycleViewAdapter, @NonNull final RecyclerView.ViewHolder holder, @NonNull final IItemBean itemBean, final int position);
}
