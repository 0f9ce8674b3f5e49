/* Stand-in for the photo picker library's crop aspect ratio (see Pissarro). */
package com.taobao.android.pissarro.external;

public class AspectRatio {
    private final int mAspectRatioX;
    private final int mAspectRatioY;

    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public int getAspectRatioX() {
        return mAspectRatioX;
    }

    public int getAspectRatioY() {
        return mAspectRatioY;
    }
}
