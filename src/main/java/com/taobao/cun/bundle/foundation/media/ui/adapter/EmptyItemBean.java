/*
 * Spacer row for the photo lists. It reports view type 0 and is rendered by EmptyViewProvider,
 * which sizes the blank view to mHeight.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;

import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

public class EmptyItemBean implements IItemBean {

    /**
     * Assigned to the spacer's LayoutParams.height, so it is in pixels.
     */
    final int mHeight;
    
    public EmptyItemBean(int height) {
        mHeight = height;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    @NonNull
    public Class<? extends IViewProvider> getChildViewProviderClass() {
        return EmptyViewProvider.class;
    }

}
