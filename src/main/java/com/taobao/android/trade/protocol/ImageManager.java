package com.taobao.android.trade.protocol;

import android.widget.ImageView;

/**
 * Loads an image URL into a view for the trade kits, as the host app provides it.
 */
public interface ImageManager {
    void loadImage(String url, ImageView imageView, ImageOption option);

    default void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }
}
