/*
 * Builds the parent divider decoration from the drawable alone, passing null as the first
 * constructor argument.
 */
package com.taobao.cun.ui;

import android.graphics.drawable.Drawable;

import com.taobao.cun.ui.recycleview.itemdecoration.LinearMarginDividerItemDecoration;

/**
 * 竖直列表的分割线，不缩进：即 {@link LinearMarginDividerItemDecoration} 不带边距
 */
public class LinearRecycleViewItemDecoration extends LinearMarginDividerItemDecoration {

    public LinearRecycleViewItemDecoration(Drawable divider) {
        super(null, divider);
    }
}
