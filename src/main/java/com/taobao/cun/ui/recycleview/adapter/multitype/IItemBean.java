package com.taobao.cun.ui.recycleview.adapter.multitype;

import android.support.annotation.NonNull;

/**
 * 多种类viewHolder的数据基类
 */
public interface IItemBean {

    /**
     * 用于标识 ViewHolder的type
     */
    int getItemViewType();

    /**
     * 通过这个ViewProvider的类对象来获取对应的ViewProviderInstance, 然后通过该ViewProvider对bean, ViewHolder等对象进行绑定
     */
    @NonNull
    Class<? extends IViewProvider> getChildViewProviderClass();
}
