/*
 * One photo cell in the folder detail grid. It reports view type 1, and
 * NormalFolderDetailsViewProvider renders it. It carries the photo and the model that decides
 * whether the cell is checked.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoBean;
import com.taobao.cun.bundle.foundation.media.ui.model.MultiSelectPhotoFolderDetailsModel;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

public class NormalFolderDetailsItemBean implements IItemBean {

    final SystemMediaPhotoBean mPhotoBean;

    /**
     * Queried on every bind through isMediaImageSelected(mPhotoBean) to set the checkbox state.
     */
    final MultiSelectPhotoFolderDetailsModel mDetailsModel;

    public NormalFolderDetailsItemBean(@NonNull SystemMediaPhotoBean photoBean,
            @NonNull MultiSelectPhotoFolderDetailsModel detailsModel) {
        this.mPhotoBean = photoBean;
        this.mDetailsModel = detailsModel;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    @NonNull
    public Class<? extends IViewProvider> getChildViewProviderClass() {
        return NormalFolderDetailsViewProvider.class;
    }

}
