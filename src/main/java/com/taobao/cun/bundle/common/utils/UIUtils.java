/*
 * Computes a view's centre point in window coordinates, adjusted for the status bar on newer
 * platforms.
 */
package com.taobao.cun.bundle.common.utils;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.cun.ui.materialtheme.manager.ImmerseGlobalConfig;

public final class UIUtils {

    private UIUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static PointF getGuideLocationCenterLocation(@NonNull View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        // On API 19 and later the status bar height is subtracted, so a centre at y=300 with a 60
        // px bar becomes y=240.
        if (Build.VERSION.SDK_INT >= 19) {
            y -= ImmerseGlobalConfig.getInstance().getStatusBarHeight();
        }
        return new PointF(x, y);
    }
}
