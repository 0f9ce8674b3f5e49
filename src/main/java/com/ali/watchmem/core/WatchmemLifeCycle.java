/*
 * Bridges Android activity callbacks into the watcher. Creation and destruction add and remove the
 * activity in the activity manager, while counts from the started and stopped callbacks decide
 * whether Global marks the app as in the foreground.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ali.watchmem.global.Global;

public class WatchmemLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between their start and stop callbacks; it reaches 0 when the last
     * started activity stops.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        WatchmemActivityManager.getInstance().onActivityAdded(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount += 1;
        Global.getInstance().setForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;
        // Example: with two started activities, one stop leaves a count of 1 and the app stays in
        // the foreground; the second stop gives 0 and background.
        Global.getInstance().setForeground(startedCount > 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WatchmemActivityManager.getInstance().onActivityRemoved(activity);
    }
}
