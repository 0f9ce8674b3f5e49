/*
 * Stand-in for the photo picker library's in-memory hand-over between its screens (see
 * Pissarro): the camera capture (nothing in the tree captures one) and the current crop.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

public class Runtime {
    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    public static void setClipBitmap(Bitmap bitmap) {
        sClipBitmap = bitmap;
    }

    public static void recycleClip() {
        if (sClipBitmap != null) {
            sClipBitmap.recycle();
            sClipBitmap = null;
        }
    }
}
