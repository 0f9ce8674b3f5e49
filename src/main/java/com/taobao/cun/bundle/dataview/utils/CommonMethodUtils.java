/*
 * Static helper that loads a data item icon through the platform's PhotoMediaService. The
 * ImageView is hidden when loading fails. On success it is shown and its width is scaled to match
 * the bitmap's aspect ratio at the view's fixed height.
 */
package com.taobao.cun.bundle.dataview.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;

/**
 * 常用方法集合
 */
public final class CommonMethodUtils {
    private CommonMethodUtils() {
        // The class only has static members, so creating an instance fails immediately.
        throw new IllegalStateException("shouldn't init instance");
    }

    /**
     * 加载数据项的图标，加载失败时隐藏该ImageView控件；
     * 加载成功时按图片宽高比调整控件宽度
     *
     * @param imgTagView ImageView
     * @param imgUrl     Icon图片地址
     */
    public static void loadDataImgTag(@NonNull final ImageView imgTagView, @NonNull String imgUrl) {
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(imgUrl, imgTagView, new LoadPhotoDisplayListener() {

            @Override
            public void onLoadPlaceholder(@NonNull View view) {

            }

            @Override
            public void onLoadFail(@NonNull View view) {
                imgTagView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view) {

            }

            @Override
            public void onLoadBitmap(@NonNull Bitmap bitmap,
                                     @NonNull ImageView imageView) {
                imgTagView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                // The width is changed only when the layout gives a fixed pixel height. Example:
                // height 48 and a 100x50 bitmap give 48*100/50 = 96. Negative values such as
                // wrap_content skip the resize.
                int height = imageView.getLayoutParams().height;
                if(height > 0) {
                    int width = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = height*width/bitmapHeight;
                    imageView.setLayoutParams(params);
                }
            }
        });
    }
}
