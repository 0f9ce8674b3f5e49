/*
 * Image-load listener that, when given a LoadPhotoAddition, also puts its placeholder and error
 * drawables on the view through ViewUtils. After a bitmap loads it sets the ImageView's height so
 * the image keeps its aspect ratio at the view's current width.
 */
package com.taobao.cun.bundle.business.ann.media;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.utils.ViewUtils;
import com.taobao.cun.bundle.foundation.media.listener.SampleLoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;

public class AdaptiveDisplayListener extends SampleLoadPhotoDisplayListener {

    /**
     * Null when built with the no-argument constructor, in which case only the base listener
     * handles placeholder and failure.
     */
    @Nullable
    private final LoadPhotoAddition photoAddition;

    public AdaptiveDisplayListener() {
        this.photoAddition = null;
    }

    public AdaptiveDisplayListener(@NonNull LoadPhotoAddition photoAddition) {
        this.photoAddition = photoAddition;
    }

    @Override
    public void onLoadPlaceholder(@NonNull View view) {
        super.onLoadPlaceholder(view);
        if (photoAddition != null) {
            ViewUtils.setDrawable(view, photoAddition.getPlaceholderDrawableResId(),
                    photoAddition.getPlaceholderDrawable());
        }
    }

    @Override
    public void onLoadFail(@NonNull View view) {
        super.onLoadFail(view);
        if (photoAddition != null) {
            ViewUtils.setDrawable(view, photoAddition.getErrorDrawableResId(),
                    photoAddition.getErrorDrawable());
        }
    }

    @Override
    public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
        // Nothing is shown when there is no application context.
        if (CunAppContext.getApplication() == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        int viewW = imageView.getWidth();

        // Width is 0 before layout, so the height is left unchanged then.
        if (0 < viewW) {
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            // Example: view width 300, bitmap 600x400 give height 300*400/600 = 200; integer
            // division drops any fraction.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            //宽度相等时 高度要按照图片宽高比例让图片正常渲染出来
            params.height = viewW * bitmapH / bitmapW;
            imageView.setLayoutParams(params);
        }
    }
}
