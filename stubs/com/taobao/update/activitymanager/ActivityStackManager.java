// Stand-in for the app update SDK (see README, stand-ins): the app's live activities, newest last.
package com.taobao.update.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<Activity>();
    private Application registered;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application app) {
        if (registered != app) {
            if (registered != null) {
                registered.unregisterActivityLifecycleCallbacks(this);
            }
            stack.clear();
            app.registerActivityLifecycleCallbacks(this);
            registered = app;
        }
    }

    public synchronized Activity peekTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        if (stack.remove(activity)) {
            stack.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
