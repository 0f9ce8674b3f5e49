/*
 * Stand-in for the host's size helper: dips to pixels.
 */
package com.taobao.tao.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
