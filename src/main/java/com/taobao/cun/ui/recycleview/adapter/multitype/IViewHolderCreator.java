/*
 * Factory that the multi-type adapter calls from onCreateViewHolder to build a holder for each
 * view type.
 */
package com.taobao.cun.ui.recycleview.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 创建一个指定类型的viewHolder
 */
public interface IViewHolderCreator {
    /**
     * Must not return null, and may throw IllegalArgumentException for a view type it does not
     * handle.
     */
    @NonNull
    RecyclerView.ViewHolder createViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent, final int viewType) throws IllegalArgumentException;
}
