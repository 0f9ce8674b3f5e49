/* Stand-in for the photo picker library's image load callback (see Pissarro). */
package com.taobao.android.pissarro.adaptive.image;

public interface ImageLoaderListener {
    void onSuccess(ImageResult result);

    void onFailure();
}
