/*
 * Receives every activity lifecycle event plus the memory and configuration callbacks, logs each
 * one, and forwards activity events to the page-trace and app-event services. It feeds
 * CunAppActivitiesManager by pushing each created activity and removing each destroyed one. It
 * also keeps the shared isForeground flag: the first resume after a background period announces
 * the return to foreground, and a stop that finds the app in the background announces the move to
 * background.
 */
package com.taobao.cun;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.Logger;

/**
 * Activity 生命周期监听
 *
 */
public class CunAppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2{

    private static final String POINT = "ActivityLifecycle";

    // 标识应用是否处于前台
    protected static boolean isForeground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d(CunAppContext.TAG, POINT, "onCreated => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());
        // The activity is pushed before the services are told, so listeners that look up the top
        // activity already see it.
        CunAppActivitiesManager.pushActivity(activity);

        BundlePlatform.getService(AppEventService.class).notifyActivityCreated(activity, savedInstanceState);
        // pageCreate
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        traceService.pageCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(CunAppContext.TAG, POINT, "onStarted => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());

        AppEventService appService = BundlePlatform.getService(AppEventService.class);
        appService.notifyActivityStarted(activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d(CunAppContext.TAG, POINT, "onResumed => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());

        // Only the change of state sends a notice: if A resumes and then B resumes, B finds the
        // flag already true and sends nothing.
        if (!isForeground) {
            // The flag is set before the notice goes out, so code reacting to the notice already
            // reads foreground.
            isForeground = true;
            // 通知应用程序进入前台.
            BundlePlatform.getService(AppEventService.class).notifyBackToForeground();
        }

        // pageAppear
        BundlePlatform.getService(TraceService.class).pageAppear(activity);
        BundlePlatform.getService(AppEventService.class).notifyActivityResumed(activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(CunAppContext.TAG, POINT, "onPaused => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());

        // pageDisAppear
        BundlePlatform.getService(TraceService.class).pageDisAppear(activity);
        BundlePlatform.getService(AppEventService.class).notifyActivityPaused(activity, null);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(CunAppContext.TAG, POINT, "onStopped => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());
        // When one page of the app covers another, the new page has resumed before the old one
        // stops, so the process stays at foreground importance and no notice is sent.
        if (CunAppActivitiesManager.isAppBackRun(activity)) {
            isForeground = false;
            // 通知应用程序进入后台.
            BundlePlatform.getService(AppEventService.class).notifyToBackground();
        }

        BundlePlatform.getService(AppEventService.class).notifyActivityStopped(activity, null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d(CunAppContext.TAG, POINT, "onSaveInstanceState => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());
        BundlePlatform.getService(AppEventService.class).notifyActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(CunAppContext.TAG, POINT, "onDestroyed => " +
            activity.getClass().getSimpleName() + "@" + activity.hashCode());

        // The activity is removed before the services are told, so a destroyed page no longer
        // counts as the top.
        CunAppActivitiesManager.popupActivity(activity);

        // pageDestroyed
        BundlePlatform.getService(TraceService.class).pageDestroyed(activity);
        BundlePlatform.getService(AppEventService.class).notifyActivityDestroyed(activity, null);
    }

    /**
     * The memory and configuration callbacks are only logged.
     */
    @Override
    public void onTrimMemory(int level) {
        Logger.d(CunAppContext.TAG, POINT, "onTrimMemory level = " + level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d(CunAppContext.TAG, POINT, "onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        Logger.d(CunAppContext.TAG, POINT, "onLowMemory");
    }
}
