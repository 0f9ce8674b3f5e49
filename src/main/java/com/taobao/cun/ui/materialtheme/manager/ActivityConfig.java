/*
 * Snapshot of an Activity's navigation bar, taken at construction. It compares the display's real
 * size with its usable size to tell whether a bar exists and whether it sits at the bottom, and it
 * reads the bar's size from system dimension resources.
 */
package com.taobao.cun.ui.materialtheme.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 一个页面的导航栏信息：有无、是否在底部、尺寸
 */
public class ActivityConfig {

    private final boolean navigationAtBottom;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;

    public ActivityConfig(Activity activity) {
        Resources resources = activity.getResources();
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Portrait counts as bottom; in landscape an unchanged width means the missing pixels are
        // in the height, e.g. real 1920×1080 and usable 1920×1014 is a bottom bar.
        navigationAtBottom = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
            || real.widthPixels == usable.widthPixels;
        // Read from the system's dimension resources; 0 when the resource is not found.
        navigationBarHeight = ImmerseGlobalConfig.getSystemDimension(resources, "navigation_bar_height");
        navigationBarWidth = ImmerseGlobalConfig.getSystemDimension(resources, "navigation_bar_width");
        // A bar is assumed when the usable area is smaller than the real display in either
        // direction.
        hasNavigationBar = real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    public boolean hasNavigtionBar() {
        return hasNavigationBar;
    }

    public boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }
}
