/*
 * Shows one image whose height can follow the loaded bitmap's shape. getViewHolder builds a
 * full-width DynamicHeightImageView. bindData applies the model's image property and requests the
 * photo with the holder as listener. The placeholder and failure callbacks take either a Drawable
 * or a resource id from the model. When the model asks for it, a loaded bitmap also sets the
 * view's height-to-width ratio. A click posts a SynchysisImageClickMessage with the model's key
 * when that key is not empty.
 */
package com.taobao.cun.bundle.business.ann.synchysis.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.message.SynchysisImageClickMessage;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisAnnotation;
import com.taobao.cun.bundle.business.ann.synchysis.model.SynchysisImageModel;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.dynamicheight.DynamicHeightImageView;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.StringUtil;

@SynchysisAnnotation(synchysisType = "Synchysis_Image")
public class SynchysisImageItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        DynamicHeightImageView dynamicHeightImageView = new DynamicHeightImageView(context);
        dynamicHeightImageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SynchysisImageItemHolder(dynamicHeightImageView);
    }

    static class SynchysisImageItemHolder extends BaseViewHolder<SynchysisImageModel> implements View.OnClickListener,LoadPhotoDisplayListener {
        /**
         * The service is looked up once for each holder, when the holder is constructed.
         */
        private final PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);

        private final DynamicHeightImageView imageView;
        /**
         * The load callbacks and onClick read this without a null check, so bindData must run
         * before the view is clicked or a load reports back.
         */
        private SynchysisImageModel imageModel;

        private SynchysisImageItemHolder(DynamicHeightImageView pImgView) {
            super(pImgView);
            this.imageView = pImgView;
            // The click listener is registered once, on the image view itself, when the holder is
            // created.
            imageView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SynchysisImageModel> componentData, IComponentFeature componentFeature) {
            imageModel = componentData.getData();
            imageModel.getImageProperty().applyView(imageView);
            photoMediaService.loadPhoto(imageModel.getPhotoId(), imageView, this);
        }

        @Override
        public void onLoadPlaceholder(@NonNull View targetView) {
            // The placeholder comes from the model's placeholder pair, and setDrawable decides
            // whether the Drawable or the resource is used.
            setDrawable(targetView, imageModel.getPlaceholderDrawableResId(), imageModel.getPlaceholderDrawable());
        }

        @Override
        public void onLoadFail(@NonNull View targetView) {
            // Failure uses the model's separate error pair, following the same Drawable-first rule
            // as the placeholder.
            setDrawable(targetView, imageModel.getErrorDrawableResId(), imageModel.getErrorDrawable());
        }

        @Override
        public void onLoadBitmap(@NonNull Bitmap loaderBitmap, @NonNull ImageView imageView) {
            // Dimensions are read as floats so the ratio keeps its fraction. An 800×600 bitmap
            // gives 600 / 800 = 0.75, which is passed to setHeightWidthRatio.
            float widthF = loaderBitmap.getWidth();
            float heightF = loaderBitmap.getHeight();

            if (imageModel.isDynamicHeightWidthRatio()) {
                // The field is used here because the parameter of the same name shadows it; the
                // bitmap itself is set on the view passed in.
                this.imageView.setHeightWidthRatio(heightF / widthF);
            }
            imageView.setImageBitmap(loaderBitmap);
        }

        /**
         * The View overload does nothing; only the ImageView overload above handles a loaded
         * bitmap.
         */
        @Override
        public void onLoadBitmap(@NonNull Bitmap loaderBitmap, @NonNull View targetView) {
        }

        /**
         * A non-null Drawable wins over the resource id. A null Drawable with an id of 0 or less
         * leaves the view untouched. An ImageView gets the image as content, and any other view
         * gets it as background.
         */
        private static void setDrawable(@NonNull View targetView, @DrawableRes int resId, @Nullable Drawable drawable) {
            if (targetView instanceof ImageView) {
                ImageView imageView = (ImageView) targetView;
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else if (resId > 0) {
                    imageView.setImageResource(resId);
                }
            } else {
                if (drawable != null) {
                    DrawableUtils.setBackgroundDrawable(targetView, drawable);
                } else if (resId > 0) {
                    targetView.setBackgroundResource(resId);
                }
            }
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onClick(View v) {
            // An empty key posts nothing, so the click is ignored.
            if (!StringUtil.isEmpty(imageModel.getKey())) {
                BundlePlatform.postMessage(new SynchysisImageClickMessage(imageModel.getKey()));
            }
        }
    }
}
