/*
 * Base RecyclerView holder for dynamic components: subclasses supply the binding, and the root
 * view is either inflated from a layout or passed in.
 */
package com.taobao.cun.ui.dynamic.framework;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements IComponentHolder<T>{
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res){
        // Inflates with the parent's layout params but does not attach the view, because
        // RecyclerView adds item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public BaseViewHolder(View view){
        super(view);
    }

    @Override
    public View getRootView() {
        return itemView;
    }

}
