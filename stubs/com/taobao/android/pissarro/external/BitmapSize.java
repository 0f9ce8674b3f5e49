/* Stand-in for the photo picker library's bitmap size (see Pissarro). */
package com.taobao.android.pissarro.external;

public class BitmapSize {
    private final int mWidth;
    private final int mHeight;

    public BitmapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
