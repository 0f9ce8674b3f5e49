/* Stand-in for the photo picker library's decode size (see Pissarro): the screen's size. */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taobao.android.pissarro.external.BitmapSize;

public class BitmapSizeUtil {
    public static BitmapSize getLoadedBitmapSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
