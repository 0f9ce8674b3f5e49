/*
 * Keeps one shared helper whose constructor fills the injected image manager, and funnels every
 * loadImageUrl overload into the six-argument version. That version builds an ImageOption from the
 * sharpen flag, an optional business id, a placeholder resource and a target size, then hands it
 * with the URL and view to the manager. When the injected holder or the manager it yields is null,
 * the call does nothing, so no image and no placeholder are shown.
 */
package com.taobao.android.order.kit.utils;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

/**
 * 图片管理帮助类
 * 
 */

public class ImageManagerHelper {

    /**
     * Filled only by InjectEngine.inject in the constructor; the loader checks both this holder
     * and its get() result for null before each use.
     */
    @ExternalInject
    public Lazy<ImageManager> mImageManager;

    //---------------------单例模式相关----------------------
    static class SingletonHolder {
        /**
         * Initialized by the JVM when the holder class is first used, normally through
         * getInstance, so construction and injection run once.
         */
        private static ImageManagerHelper instance = new ImageManagerHelper();

        private SingletonHolder() {}
    }

    public static ImageManagerHelper getInstance() {
        return ImageManagerHelper.SingletonHolder.instance;
    }

    private ImageManagerHelper() {
        // Injection happens here, so every caller of getInstance sees the same mImageManager.
        InjectEngine.inject(this);
    }
    //--------------------------------------------------------------
    
    /**
     * 加载图片
     * 
     * @param imageUrl
     * @param imageView
     * @param needFudge
     */
    public void loadImageUrl(final String imageUrl, final AliImageView imageView,
                             final boolean needFudge) {
        // Passes placeholder 0, which the next overload forwards together with width and height 0.
        loadImageUrl(imageUrl, imageView, needFudge, 0);
    }

    /**
     * 加载图片
     * 
     * @param imageUrl
     * @param imageView
     * @param needFudge
     * @param defaultResId
     */
    public void loadImageUrl(final String imageUrl, final AliImageView imageView,
                             final boolean needFudge, final int defaultResId) {
        loadImageUrl(imageUrl, imageView, 0, 0, needFudge, defaultResId);
    }

    /**
     * 加载图片
     * 
     * @param imageUrl
     * @param imageView
     * @param imageWidth
     * @param imageHeight
     * @param needFudge
     * @param defaultResId
     */
    public void loadImageUrl(final String imageUrl, final AliImageView imageView,
                             final int imageWidth, final int imageHeight, final boolean needFudge,
                             final int defaultResId) {
        // get() is called again below, so the manager is looked up twice for each load.
        if (mImageManager != null && mImageManager.get() != null) {
            ImageOption.ImageOptionBuilder builder = new ImageOption.ImageOptionBuilder();
            builder.setEnableSharpen(needFudge); //是否可以锐化
            // A result of -1 is treated as absent, and the builder's biz id is then left unset.
            int bizId = OrderProfiler.getPackageId(null);
            if (bizId != -1) {
                builder.setBizId(bizId);
            }
            ImageOption mImageOption = new ImageOption(builder);
            mImageOption.placeholderResId = defaultResId;//图片没有加载成功的情况下，显示的默认图,0就是默认的
            mImageOption.width = imageWidth; //传0 为默认
            mImageOption.height = imageHeight;//传0 为默认 
            // The URL is passed through unchecked, so handling of a null or empty URL is left to
            // the image manager.
            mImageManager.get().loadImage(imageUrl, imageView, mImageOption);
        }
    }
}
