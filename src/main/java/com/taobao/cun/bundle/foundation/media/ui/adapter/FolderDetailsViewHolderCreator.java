/*
 * Builds view holders for the folder detail grid. View type 0 gives a spacer holder, and type 1
 * gives a photo cell holder that carries imageViewSize.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewHolderCreator;

public class FolderDetailsViewHolderCreator implements IViewHolderCreator{

    /**
     * Handed to every photo cell holder. NormalFolderDetailsViewProvider uses it as both the width
     * and height of the thumbnail request.
     */
    private final int imageViewSize;

    public FolderDetailsViewHolderCreator(int imageViewSize) {
        this.imageViewSize = imageViewSize;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, int viewType) throws IllegalArgumentException {
        // These numbers match getItemViewType of EmptyItemBean (0) and NormalFolderDetailsItemBean
        // (1). Any other type throws.
        switch (viewType) {
            case 0:
                View emptyView = inflater.inflate(R.layout.cun_media_recycleview_empty, parent, false);
                return new EmptyViewProvider.ViewHolder(emptyView);
            case 1:
                View normalView = inflater.inflate(R.layout.cun_media_item_multiselect_folderdetailgrid, parent, false);
                return new NormalFolderDetailsViewProvider.ViewHolder(normalView, imageViewSize);
            default:
                throw new IllegalArgumentException(
                        "Plz set proper recycle item viewType in ItemBean!");
        }
    }
    
}
