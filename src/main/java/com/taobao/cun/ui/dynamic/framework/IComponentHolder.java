/*
 * Contract for a component holder: expose a root view, bind wrapped data at a position, then
 * release it on unbind.
 */
package com.taobao.cun.ui.dynamic.framework;

import android.view.View;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

public interface IComponentHolder<T> {

    View getRootView();

    void bindData(int position, ComponentDataWrapper<T> cdw, IComponentFeature feature);

    void unbindData();
}
