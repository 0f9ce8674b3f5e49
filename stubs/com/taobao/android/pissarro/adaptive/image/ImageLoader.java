/* Stand-in for the photo picker library's image loader type (see Pissarro). */
package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

public interface ImageLoader {
    void display(String url, ImageOptions imageOptions, ImageView imageView);

    void display(String url, ImageOptions imageOptions, ImageLoaderListener loaderListener);
}
