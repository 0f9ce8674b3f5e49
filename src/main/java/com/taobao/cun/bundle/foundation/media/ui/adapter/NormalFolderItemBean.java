/*
 * Folder row in the folder list. It reports view type 1, is rendered by NormalFolderViewProvider,
 * and exposes its folder bean as a public field.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

public class NormalFolderItemBean implements IItemBean {

    public final SystemMediaPhotoFolderBean mFolderBean;

    public NormalFolderItemBean(@NonNull SystemMediaPhotoFolderBean folderBean) {
        this.mFolderBean = folderBean;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    @NonNull
    public Class<? extends IViewProvider> getChildViewProviderClass() {
        return NormalFolderViewProvider.class;
    }

}
