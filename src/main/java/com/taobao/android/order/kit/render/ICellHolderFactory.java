package com.taobao.android.order.kit.render;

import android.content.Context;

import com.taobao.android.order.kit.component.common.AbsHolder;

/**
 * Makes the holder that draws one cell type.
 */
public interface ICellHolderFactory<T extends AbsHolder> {

    T create(Context context);
}
