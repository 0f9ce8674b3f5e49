/*
 * Declares a callback that receives an asynchronously loaded bitmap together with the view it is
 * meant for, so the caller can process it further.
 */
package com.taobao.cun.bundle.foundation.media.assist;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

/**
 * 异步加载图片并支持二次处理
 */
public final class AsynLoadBitmapUtilsWithProcessor {

    /**
     * 异步加载到图片后通过这个接口处理图片
     */
    public interface PostProcessor {
        /**
         * Java picks this overload at compile time whenever the target is statically typed as
         * ImageView.
         */
        void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView target);

        void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View target);
    }

}
