/*
 * Base for row holders: the constructor inflates the subclass's layout and tags the view with the
 * holder, so ExpandAdapter can recover it from a recycled view.
 */
package com.alibaba.cun.minipos.common.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ExpandBaseHolder<T> {
    protected View content;

    public ExpandBaseHolder(Context context) {
        this.content = LayoutInflater.from(context).inflate(this.getLayoutId(), null);
        this.content.setTag(this);
    }

    /**
     * Unchecked cast: the caller's target type must match the view that is found.
     */
    protected <V extends View> V $(int id) {
        return (V) this.content.findViewById(id);
    }

    public View getContent() {
        return this.content;
    }

    public abstract int getLayoutId();

    public abstract void update(T data);

    protected void release() {
    }
}
