/*
 * Activity lifecycle callbacks let a HardWareInfo gather data from the first created activities
 * and later release the activity resource it holds; only the created and stopped callbacks do any
 * work.
 */
package com.ali.alihadeviceevaluator.old;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts collections, not activity creations; it stops growing at 2, and the release on stop
     * waits for exactly that value.
     */
    private short createdCount = 0;
    private HardWareInfo hardWareInfo = null;

    public ActivityLifecycle(HardWareInfo _hardWareInfo) {
        hardWareInfo = _hardWareInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Collection is skipped once activityData is set, so the count only grows while that field
        // stays null.
        if (createdCount < 2 && hardWareInfo != null && hardWareInfo.activityData == null) {
            hardWareInfo.collectFromActivity(activity);
            createdCount++;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (createdCount == 2 && hardWareInfo != null && hardWareInfo.activityResource != null) {
            hardWareInfo.releaseActivityResource();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
