/*
 * Base for product list rows: inflates the given layout using the parent's context and leaves
 * binding of a ProductBaseItem to subclasses.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.model.bean.ProductBaseItem;

public abstract class BaseProductHolder extends RecyclerView.ViewHolder {

    public BaseProductHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(ProductBaseItem productBaseItem);
}
