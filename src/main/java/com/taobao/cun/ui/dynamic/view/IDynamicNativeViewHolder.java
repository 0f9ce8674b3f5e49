/*
 * Contract for a native dynamic component: the view is created once, then bound again with fresh
 * component data on each refresh.
 */
package com.taobao.cun.ui.dynamic.view;

import android.content.Context;
import android.view.View;

import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;

public interface IDynamicNativeViewHolder<T extends View> {

    /**
     * 用于初始化View
     */
    public T onCreateView(Context context);

    /**
     * 用于绑定数据
     */
    public void onBindData(T view, Context context, NewDynamicComponentData cellInfo);
}
