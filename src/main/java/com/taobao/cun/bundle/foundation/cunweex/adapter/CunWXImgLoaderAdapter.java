/*
 * Loads images for Weex image views through the platform's PhotoMediaService, fetched lazily on
 * first use. setImage ignores a null view, makes sure the service is present, then runs the load
 * on the main thread, posting it there when called from another thread. The load first cancels any
 * pending load for the view, then clears the view for an empty URL or loads the URL that
 * getImageRealURL derives from the quality and strategy.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * 图片下载器
 *
 */
public class CunWXImgLoaderAdapter extends WXImgLoaderAdapter {
    private PhotoMediaService photoMediaService = null;

    private void init() {
        if (photoMediaService == null) {
            // Locks on the class, so every adapter shares one lock even though each instance keeps
            // its own field.
            synchronized (CunWXImgLoaderAdapter.class) {
                if (photoMediaService == null) {
                    photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
                }
            }
        }
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         final WXImageQuality quality, final WXImageStrategy strategy) {
        if (view == null) {
            return;
        }

        init();

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadImage(url,view,quality,strategy);
        } else {
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadImage(url,view,quality,strategy);
                }
            }, 0L);
        }
    }

    private void loadImage(@Nullable String imageUrl, @NonNull ImageView view, WXImageQuality quality,WXImageStrategy strategy) {
        // Cancelling first keeps an earlier load from landing on this view after it has been given
        // a new URL.
        photoMediaService.cancelLoadPhoto(view);
        if (TextUtils.isEmpty(imageUrl)) {
            view.setImageDrawable(null);
        } else {
            String realUrl = getImageRealURL(view, imageUrl, quality, strategy);
            photoMediaService.loadPhoto(realUrl, view);
        }
    }
}
