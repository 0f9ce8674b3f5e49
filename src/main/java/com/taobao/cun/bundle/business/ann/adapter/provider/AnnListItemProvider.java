/*
 * Builds and binds the rows of the announcement list. getViewHolder inflates the row layout, adds
 * a watermark and gives the row a pressable background with 2 dp rounded corners. On Lollipop and
 * later it also adds a 1 dp elevation, then wraps the view in AnnListItemHolder. The holder fills
 * the row from an AnnModel on each bind, loading the cover through PhotoMediaService. On a click
 * it marks the model read and posts an AnnListClickMessage with the row position and model through
 * BundlePlatform.
 */
package com.taobao.cun.bundle.business.ann.adapter.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.ann.model.ann.CoverImageModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.message.AnnListClickMessage;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.ui.util.WatermarkUtils;
import com.taobao.cun.util.UIUtil;

//公告列表项
public class AnnListItemProvider implements IComponentHolderProvider {
	@Override
	public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_annlist, parent, false);
		WatermarkUtils.setWatermarkDrawableRes(view.findViewById(R.id.cun_ann_water_mask_view), R.color.waster_mask_text_color,R.color.transparent);
		MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
		// The selector pairs a white idle rectangle with a pressed rectangle in the theme's
		// pressed color, using the same corner radius, and passes the theme's ripple color along
		// to DrawableUtils.getSelectorDrawable.
		DrawableUtils.setBackgroundDrawable(view, DrawableUtils.getSelectorDrawable(
				createGradientDrawable(GradientDrawable.RECTANGLE, Color.WHITE, UIUtil.dipToPx(context, 2.0f)),
				createGradientDrawable(GradientDrawable.RECTANGLE, materialThemeColorBean.getPressedColor(), UIUtil.dipToPx(context, 2.0f))
				, materialThemeColorBean.getRippleColor()));
		// View.setElevation exists only from API 21, hence the version check; older devices get no
		// elevation.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
			view.setElevation(UIUtil.dipToPx(context, 1.0f));
		}
		return new AnnListItemHolder(view);
	}

	/**
	 * The radius is in pixels, so callers convert 2 dp before passing it.
	 */
	private static Drawable createGradientDrawable(int shape, int color, float radius) {
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setShape(shape);
		mGradientDrawable.setColor(color);
		mGradientDrawable.setCornerRadius(radius);
		return mGradientDrawable;
	}


	static class AnnListItemHolder extends BaseViewHolder<AnnModel> implements View.OnClickListener {

		/**
		 * Saved at bind time so onClick can report which row was tapped; the next bind of a
		 * recycled holder overwrites it.
		 */
		private int position;
		private final ImageView coverImgView;
		private final View flagView;
		private final TextView titleTxtView;
		private final TextView timeTxtView;
		private final ImageView topView;

		private final PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
		/**
		 * Built once per holder with the placeholder and error images, then reused for every cover
		 * load.
		 */
		private final LoadPhotoAddition loadPhotoAddition;

		/**
		 * Null until the first bind, which is why onClick checks it.
		 */
		private AnnModel annModel;

		private AnnListItemHolder(View itemView) {
			super(itemView);
			coverImgView = (ImageView) itemView.findViewById(R.id.cover_image);
			flagView = itemView.findViewById(R.id.flag);
			titleTxtView = (TextView) itemView.findViewById(R.id.title);
			timeTxtView = (TextView) itemView.findViewById(R.id.time);
			topView = (ImageView) itemView.findViewById(R.id.top_image);
			itemView.setOnClickListener(this);

			LoadPhotoAddition.Builder builder = new LoadPhotoAddition.Builder();
			builder.setPlaceholderDrawableResId(R.drawable.cun_ann_image_placeholder_common).
					setErrorDrawableResId(R.drawable.cun_ann_image_errorholder);
			loadPhotoAddition = builder.build();
		}

		@Override
		public void bindData(int position, ComponentDataWrapper<AnnModel> wrapper, IComponentFeature feature) {
			this.position = position;
			annModel = wrapper.getData();

			CoverImageModel coverImageModel = annModel.getCoverImage();
			// Both the URL and the identifier must be non-empty to build an OSS photo ID. If
			// either is missing, the error image is set directly, which also replaces any cover
			// left from an earlier bind of this recycled view.
			if (!TextUtils.isEmpty(coverImageModel.getUrl()) && !TextUtils.isEmpty(coverImageModel.getIdentifier())) {
				String photoId = Assist.wrapRemotePhotoIdbyFileId(coverImageModel.getUrl(),FileIdType.OSS,coverImageModel.getIdentifier());
				photoMediaService.loadPhoto(photoId, coverImgView, loadPhotoAddition);
			} else {
				coverImgView.setImageResource(R.drawable.cun_ann_image_errorholder);
			}
            // The pin image shows only when topIndex parses as a positive number.
            topView.setVisibility(isPositiveNumber(annModel.getTopIndex()) ? View.VISIBLE : View.GONE);
			// Any read state other than exactly READ, null included, shows the unread flag.
			if("READ".equals(annModel.getReadState())){
				flagView.setVisibility(View.GONE);
			}else{
				flagView.setVisibility(View.VISIBLE);
			}
			titleTxtView.setText(annModel.getTitle());
			// Keeps the first 10 characters of a longer publish time, so a 16-character value is
			// cut to 10. A value of 9 or fewer characters is shown whole.
			timeTxtView.setText(annModel.getPublishTime().length() > 9 ? annModel.getPublishTime().substring(0, 10) : annModel.getPublishTime());
		}

		@Override
		public void unbindData() {

		}

		/**
		 * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so
		 * those give false. For example, 3 gives true, while 0 and -1 give false.
		 */
		private static boolean isPositiveNumber(String value) {
			try {
				return Long.parseLong(value) > 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		@Override
		public void onClick(View v) {
			// A click before any bind does nothing.
			if(annModel != null) {
				if(!TextUtils.equals("READ",annModel.getReadState())){
					// The model itself is updated, not only the view, so the flag stays hidden
					// when this row is bound again from the same data.
					annModel.setReadState("READ");
					flagView.setVisibility(View.GONE);
				}
				// The message is posted on every click, whether or not the item was already read.
				BundlePlatform.postMessage(new AnnListClickMessage(position, annModel));
			}
		}
	}



}
