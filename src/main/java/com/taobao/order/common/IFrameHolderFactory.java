package com.taobao.order.common;

/**
 * Makes a page-frame holder (top bar, loading, error) for an activity.
 */
public interface IFrameHolderFactory<T extends AbsFrameHolder> {
    T create(AbsActivity act);
}
