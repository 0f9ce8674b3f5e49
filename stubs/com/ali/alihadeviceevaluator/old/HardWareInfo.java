/*
 * Stand-in for the device evaluator library's device facts (see CalScore): core count, and the
 * screen as the first activities see it. The activity is held only until the library releases it.
 */
package com.ali.alihadeviceevaluator.old;

import android.app.Activity;
import android.util.DisplayMetrics;

public class HardWareInfo {
    public int cpuCount = Runtime.getRuntime().availableProcessors();
    public int screenWidth;
    public int screenHeight;
    public float screenDensity;
    public DisplayMetrics activityData;
    public Activity activityResource;

    public void collectFromActivity(Activity activity) {
        activityResource = activity;
        activityData = activity.getResources().getDisplayMetrics();
        screenWidth = activityData.widthPixels;
        screenHeight = activityData.heightPixels;
        screenDensity = activityData.density;
    }

    public void releaseActivityResource() {
        activityResource = null;
    }
}
