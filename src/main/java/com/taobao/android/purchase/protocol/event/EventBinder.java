package com.taobao.android.purchase.protocol.event;

/** Binds one {@link BindEvent} field's value (a view) to its event. */
public interface EventBinder<T> {

    void bind(BindEvent event, T target);
}
