package com.taobao.android.purchase.protocol.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.purchase.protocol.event.EventLinker;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;

/**
 * One checkout row: makes its view once, links its {@code @BindEvent} views to events, and binds
 * each component it is given; a disabled component disables the row.
 */
public abstract class PurchaseViewHolder {

    public Context context;
    public Component component;
    protected View view;

    public PurchaseViewHolder(Context context) {
        this.context = context;
    }

    public View getView() {
        if (view == null) {
            view = makeView();
            EventLinker.linkEventSource(context, this);
        }
        return view;
    }

    public void bind(Component component) {
        this.component = component;
        getView();
        bindData();
        setEnabled();
    }

    public boolean isEnabled() {
        return component != null && component.getStatus() != ComponentStatus.DISABLE;
    }

    public void setEnabled() {
        if (view != null) {
            view.setEnabled(isEnabled());
        }
    }

    public abstract View makeView();

    /** The page's fixed holders make their view into their own container: once, as getView. */
    public View makeView(ViewGroup parent) {
        return getView();
    }

    /** Binds the page's fixed holders to their component, as bind. */
    public void bindData(Component component) {
        bind(component);
    }

    public abstract void bindData();
}
