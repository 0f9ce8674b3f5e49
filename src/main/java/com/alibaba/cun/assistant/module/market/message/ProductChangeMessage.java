/*
 * Carries a selected position and, with the two-argument constructor, a header component wrapper;
 * the one-argument constructor leaves headerWrapper null.
 */
package com.alibaba.cun.assistant.module.market.message;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

public class ProductChangeMessage {
    public int selectedPosition;
    public ComponentDataWrapper headerWrapper;

    public ProductChangeMessage(int position, ComponentDataWrapper wrapper) {
        selectedPosition = position;
        headerWrapper = wrapper;
    }

    public ProductChangeMessage(int position) {
        selectedPosition = position;
    }
}
