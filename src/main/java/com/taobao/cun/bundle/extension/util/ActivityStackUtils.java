/*
 * Tracks the most recently resumed Activity as a lifecycle-callback singleton, holding it only
 * through a soft reference so the activity can still be reclaimed. Resume stores the activity and
 * pause clears it, so the reference is set only while some tracked activity is in the foreground.
 * getTopActivity and getContextParameter both read that one shared reference; the latter parses
 * the JSON string kept under the "__contextKey" extra of the activity's intent. Events arrive only
 * once the instance is registered as lifecycle callbacks with the Application.
 */
package com.taobao.cun.bundle.extension.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;

public final class ActivityStackUtils implements Application.ActivityLifecycleCallbacks {

    @Nullable
    private SoftReference<Activity> activityRef = null;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization guarantees it is built once.
     */
    static class InnerHolder {
        private static final ActivityStackUtils INSTANCE = new ActivityStackUtils();

        private InnerHolder() {
        }
    }

    public static ActivityStackUtils getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the previous reference, so the last activity resumed is the one
        // reported.
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        clearActivityRef(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void clearActivityRef(Activity activity) {
        Activity currActivity = activityRef == null ? null : activityRef.get();
        // Identity check: if activity B resumed before A's pause arrives, A's pause must not drop
        // the reference to B.
        if (currActivity != null && currActivity == activity) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Nullable
    public Activity getTopActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Nullable
    public JSONObject getContextParameter() {
        // Returns null only when there is no activity, intent or extras; past that check
        // parseJsonObj yields at least an empty object, even when the key is absent.
        Activity currActivity = activityRef == null ? null : activityRef.get();
        if (currActivity == null || currActivity.getIntent() == null ||
                currActivity.getIntent().getExtras() == null) {
            return null;
        }
        String contextJson = currActivity.getIntent().getExtras().getString("__contextKey");
        return CommonUtils.parseJsonObj(contextJson);
    }

}
