/*
 * Stand-in for the scan-code SDK's barcode helpers. The SDK's barcode product page is not in the
 * tree, so no page opens for a barcode (false is returned).
 */
package com.taobao.taobao.scancode.barcode.util;

import android.content.Context;

public class BarcodeUtil {

    /** The rating-bar value of a score: the score itself, kept within the bar's five stars. */
    public static float getRatingScore(Integer score) {
        if (score == null) {
            return 0f;
        }
        return Math.max(0, Math.min(5, score.intValue()));
    }

    public static boolean lunchBarcodePage(Context context, String barcode, int from, boolean finish) {
        return false;
    }
}
