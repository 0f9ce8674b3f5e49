/*
 * Binds one photo-folder row in a multi-type RecyclerView: the folder's name and a formatted photo
 * count go into two text views, and the folder's first photo is loaded as a micro-kind thumbnail
 * through the platform photo service. The nested ViewHolder looks up its three child views once
 * and colours the two text views from the global material theme. Binding and image loading happen
 * only when both the holder and the item bean are of this provider's own types.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.taobao.cun.bundle.foundation.media.enumeration.SystemMediaImageKind;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.recycleview.adapter.BaseMultiTypeRecycleViewAdapter;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;

public class NormalFolderViewProvider implements IViewProvider {

	/**
	 * Captured once when the class is initialised and shared by every ViewHolder, so each holder
	 * reads its text colours from the same bean.
	 */
	private static final MaterialThemeColorBean colorBean = UIKitGlobalManager.getInstance()
																			  .getMaterialThemeColorBean();

	/**
	 * One load option shared by every bind; both of its drawable arguments are the same default
	 * photo resource.
	 */
	private static final LoadPhotoAddition mAddition = new LoadPhotoAddition(R.drawable.cun_media_default_photo,
																				   R.drawable.cun_media_default_photo);

	/**
	 * Looked up once per provider instance when it is constructed, not on each bind.
	 */
	private final PhotoMediaService mPhotoMediaService = BundlePlatform.getService(PhotoMediaService.class);

	@Override
	public void bindViewHolder(@NonNull final BaseMultiTypeRecycleViewAdapter adapter,
							   @NonNull final RecyclerView.ViewHolder holder,
							   @NonNull final IItemBean bean, final int position) {
		// A holder or bean of any other type falls through silently, leaving the row as it was
		// rather than throwing.
		if (holder instanceof ViewHolder && bean instanceof NormalFolderItemBean) {
			final ViewHolder viewHolder = (ViewHolder)holder;
			final NormalFolderItemBean itemBean = (NormalFolderItemBean)bean;
			final SystemMediaPhotoFolderBean mFolderBean = itemBean.mFolderBean;
			viewHolder.mName.setText(mFolderBean.getFolderName());
			// The count is inserted into a string resource as its format argument, using the
			// adapter's Resources.
			viewHolder.mCount.setText(adapter.mResources.getString(R.string.cun_media_string_multiselect_imagefoldernum,
																	mFolderBean.getCount()));
			// The thumbnail id combines the MICRO kind with the folder's first photo ID and path,
			// so the cover shown is always the folder's first photo.
			mPhotoMediaService.loadPhoto(Assist.wrapMediaPhotoId(SystemMediaImageKind.MICRO,
																mFolderBean.getFirstPhotoID(),
																mFolderBean.getFirstPhotoPath()),
										viewHolder.mThumb, mAddition);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private final ImageView mThumb;
		private final TextView mName;
		private final TextView mCount;

		/**
		 * The layout must contain an ImageView with id thumb and TextViews with ids name and
		 * count; otherwise the casts or the setTextColor calls below throw.
		 */
		public ViewHolder(final View itemView) {
			super(itemView);

			this.mThumb = (ImageView)itemView.findViewById(R.id.thumb);
			this.mName = (TextView)itemView.findViewById(R.id.name);
			this.mCount = (TextView)itemView.findViewById(R.id.count);

			mName.setTextColor(colorBean.getPrimaryTextColor());
			mCount.setTextColor(colorBean.getSecondaryTextColor());
		}

		public ImageView getThumb() {
			return mThumb;
		}

		public TextView getName() {
			return mName;
		}

		public TextView getCount() {
			return mCount;
		}

	}

}
