/* Stand-in for the photo picker library's loaded image (see Pissarro). */
package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

public class ImageResult {
    private Drawable mDrawable;
    private String mUrl;

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
