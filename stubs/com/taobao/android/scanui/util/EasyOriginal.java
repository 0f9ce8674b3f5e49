/*
 * Stand-in for the scan-code SDK: its screen-size helper (the views keep their sizes).
 */
package com.taobao.android.scanui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class EasyOriginal {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Adapts a view tree to the screen; the views' own sizes are kept. */
    public static void uiTreeTransform(Context context, View view) {
    }
}
