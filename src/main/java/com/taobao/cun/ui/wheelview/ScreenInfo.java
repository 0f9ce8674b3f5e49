/*
 * Reads the metrics of an activity's default display once, in the constructor, and reports its
 * width and height in pixels.
 */
package com.taobao.cun.ui.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 页面所在屏幕的尺寸（像素）
 */
public class ScreenInfo {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
