/*
 * Binds photo cells in the folder detail grid. Each bind sets the checkbox from the item's
 * selection model and loads a micro thumbnail into the cell's image view through
 * PhotoMediaService. The requested size comes from the square size the holder was created with.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.enumeration.SystemMediaImageKind;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.utils.UIUtils;
import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

/**
 * NormalFolderDetailsViewProvider
 *
 */
public class NormalFolderDetailsViewProvider implements IViewProvider {

    /**
     * Looked up from BundlePlatform once, when the provider is constructed.
     */
    final private PhotoMediaService mPhotoMediaService = BundlePlatform.getService(PhotoMediaService.class);

    /**
     * Static, so one instance is shared by every bind. Both arguments are the same default photo
     * drawable.
     */
    private static final LoadPhotoAddition mAddition = new LoadPhotoAddition(R.drawable.cun_media_default_photo, R.drawable.cun_media_default_photo);

    /**
     * Cached request size, reused across binds while holders keep the same size.
     */
    private PhotoSize imageViewSize;

    @Override
    public void bindViewHolder(@NonNull BaseMultiTypeRecycleViewAdapter adapter,
            @NonNull RecyclerView.ViewHolder viewHolder, @NonNull IItemBean itemBean, int position) {
        if (viewHolder instanceof ViewHolder && itemBean instanceof NormalFolderDetailsItemBean) {
            ViewHolder holder = (ViewHolder) viewHolder;
            NormalFolderDetailsItemBean item = (NormalFolderDetailsItemBean) itemBean;
            //根据图片是否已选中设置勾选状态
            holder.mCheckBox.setChecked(item.mDetailsModel.isMediaImageSelected(item.mPhotoBean));
            // A new PhotoSize is built only when none exists or the holder's size differs. For
            // example, a cached 240x240 serves a holder of size 240 with no allocation.
            if(imageViewSize==null||imageViewSize.width!=holder.imageViewSize||imageViewSize.height!=holder.imageViewSize){
                imageViewSize = new PhotoSize(holder.imageViewSize,holder.imageViewSize);
            }
            // The id, path and MICRO kind identify the thumbnail. The placeholder drawables from
            // mAddition go with the request.
            mPhotoMediaService.loadPhoto(Assist.wrapMediaPhotoId(SystemMediaImageKind.MICRO, item.mPhotoBean.getImageID(),item.mPhotoBean.getImagePath()), holder.mImageView,imageViewSize, mAddition);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fixed when the holder is created, from the value the creator was given. It is used as
         * both width and height.
         */
        private final int imageViewSize;

        private final ImageView mImageView;

        private final CheckBox mCheckBox;

        public ViewHolder(View itemView, int imageViewSize) {
            super(itemView);
            this.imageViewSize = imageViewSize;
            mImageView = (ImageView) UIUtils.findView(itemView, R.id.image);
            mCheckBox = (CheckBox) UIUtils.findView(itemView, R.id.checkbox);
        }

        public ImageView getImageView() {
            return mImageView;
        }

        public CheckBox getCheckBox() {
            return mCheckBox;
        }
    }

}
