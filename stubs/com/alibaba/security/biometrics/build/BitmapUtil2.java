/*
 * Stand-in for the liveness SDK: its bitmap helpers.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil2 {

    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /** The part of src at (x, y) of the given size, scaled by scale. */
    public static Bitmap cropAndScale(Bitmap src, int x, int y, int width, int height, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, x, y, width, height, matrix, true);
    }
}
