/*
 * Counts activities that are started but not yet stopped across the whole application, and uses
 * that count to detect moves between foreground and background. It notifies the hardware
 * singletons on each transition. register must be called with the Application before any counting
 * happens.
 */
package com.ali.alihadeviceevaluator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class AliHALifecycle implements Application.ActivityLifecycleCallbacks {
    private int mActivityCount = 0;
    public static void register(Application application) {
        if (application == null) {
            return;
        }

        // Only one instance is ever registered, so repeated calls cannot double-count starts and
        // stops.
        if (instance != null) {
            return;
        }
        instance = new AliHALifecycle();
        application.registerActivityLifecycleCallbacks(instance);
    }

    private static AliHALifecycle instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount ++;
        // first visible activity: the app has come to the foreground
        if (1 == mActivityCount) {
            AliHAHardware.getInstance().onForeground();
            AliAIHardware.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Opening B over A runs B's start (count 2) before A's stop (count 1), so the count never
        // reaches 0 and no background event fires.
        mActivityCount --;
        // no visible activity left: the app has gone to the background
        if (mActivityCount == 0) {
            AliHAHardware.getInstance().onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
