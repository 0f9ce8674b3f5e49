/*
 * Generic RecyclerArrayAdapter whose item views are all inflated from the single layout resource
 * given at construction. OnCreateViewHolder returns the inner QuickBindViewHolder for every view
 * type. The remaining public methods forward to calls on the base adapter.
 */
package com.tmall.ighw.ui.framework.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class QuickAdapter<T> extends RecyclerArrayAdapter<T> {

    protected final int layoutResId;

    public QuickAdapter(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    /**
     * Inner and non-static so that it can read the enclosing adapter's layoutResId when inflating.
     */
    public class QuickBindViewHolder extends BaseViewHolder<T> {

        public QuickBindViewHolder(ViewGroup parent) {
            super(parent, layoutResId);
        }
    }

    @Deprecated
    public void insertAt(@IntRange(from = 0) int index, T item) {
        super.insert(item, index);
    }

    @Deprecated
    public void append(T item) {
        super.insert(item, l());
    }

    @Deprecated
    public List<T> getData() {
        return m();
    }

    @Deprecated
    public void prependAll(List<T> items) {
        insertAll(items, 0);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickBindViewHolder(parent);
    }
}
