/*
 * Loads images through an injected ImageManager held by a lazily created singleton. The holder
 * class builds the single instance the first time getInstance runs, and its constructor asks
 * InjectEngine to fill the imageManager field. Sized loads add a layout-based hint so the manager
 * can keep one side fixed.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

public class ImageLoaderWrapper {

    @ExternalInject
    public Lazy<ImageManager> imageManager;

    private ImageLoaderWrapper() {
        InjectEngine.inject(this);
    }

    /**
     * The JVM initialises this holder, and so creates the instance and runs injection, only on
     * first access.
     */
    static class ImageLoaderHolder {
        private final static ImageLoaderWrapper instance = new ImageLoaderWrapper();

        private ImageLoaderHolder() {
        }
    }

    private static ImageLoaderWrapper getInstance() {
        return ImageLoaderHolder.instance;
    }

    public static void loadImage(String url,int width,int height,ImageView imageView) {
        getInstance().iLoadImage(url, width, height, imageView);
    }

    /**
     * Unlike the sized overload, this does not check the manager for null; the view must be an
     * AliImageView or the cast throws.
     */
    public static void loadImage(String url, ImageView imageView) {
        getInstance().imageManager.get().loadImage(url, (AliImageView) imageView);
    }

    public static void clear() {
        getInstance().iClear();
    }

    private void iClear() {

    }

    private void iLoadImage(String url,int width,int height,ImageView imageView){
        // When the manager yields null, nothing is loaded and the view is left untouched.
        if (imageManager.get() != null) {
            ImageOption option = new ImageOption.ImageOptionBuilder().setBizId(
                    24).setWidth(width).setHeight(height).build();
            // 增加一些策略请求相应大小的图片
            ViewGroup.LayoutParams layout = imageView.getLayoutParams();
            if (layout != null) {
                // Example: width WRAP_CONTENT and height 120 gives isFixHeight; height
                // WRAP_CONTENT and width 200 gives isFixWidth; MATCH_PARENT is negative, so a
                // match-parent side never counts as fixed.
                if (layout.width == ViewGroup.LayoutParams.WRAP_CONTENT && layout.height > 0) {
                    option.isFixHeight = true;
                } else if (layout.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        && layout.width > 0) {
                    option.isFixWidth = true;
                }
            }
            imageManager.get().loadImage(url, (AliImageView) imageView, option);
        }
    }
}
