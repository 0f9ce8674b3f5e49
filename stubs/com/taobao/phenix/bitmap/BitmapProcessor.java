/*
 * Stand-in for the Phenix image loader SDK's bitmap processor (see PhenixCreator): a step run on
 * each decoded bitmap. Only the members the project calls.
 */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap);

    /** Hands out bitmaps for a processor's result; the stand-in gives none (null). */
    interface BitmapSupplier {
    }
}
