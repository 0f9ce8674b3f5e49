/*
 * A base RecyclerView holder that inflates its item layout against the parent without attaching
 * it, so the parent's layout params apply. Subclasses find child views with $ and fill them in
 * bindData.
 */
package com.alibaba.cun.assistant.work.widget;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base ViewHolder
 */
public abstract class CunBaseViewHolder<M> extends RecyclerView.ViewHolder {

    public CunBaseViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }

    /**
     * The return type is inferred at the call site, and the result is null when no view with that
     * id exists.
     */
    protected <T extends View> T $(@IdRes int res) {
        return itemView.findViewById(res);
    }

    public abstract void bindData(M data);
}
