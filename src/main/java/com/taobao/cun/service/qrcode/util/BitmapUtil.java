package com.taobao.cun.service.qrcode.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** The bitmap stretched to width x height. */
    public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
