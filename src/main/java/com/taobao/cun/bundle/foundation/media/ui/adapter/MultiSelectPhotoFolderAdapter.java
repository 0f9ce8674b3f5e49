/*
 * Adapter for the photo folder list. It passes the items and the holder creator straight to the
 * base multi-type adapter and adds no behaviour of its own.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewHolderCreator;

import java.util.List;

public class MultiSelectPhotoFolderAdapter extends BaseMultiTypeRecycleViewAdapter {

    /**
     * When paired with FolderViewHolderCreator, every item must report view type 0 or 1, or
     * creating its holder throws.
     */
    public MultiSelectPhotoFolderAdapter(@NonNull Context context, @NonNull List<? extends IItemBean> dataSet,
            @NonNull IViewHolderCreator creator) {
        super(context, dataSet, creator);
    }

}
