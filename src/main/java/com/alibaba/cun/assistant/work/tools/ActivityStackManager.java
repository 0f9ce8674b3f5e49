package com.alibaba.cun.assistant.work.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.cun.ICunAppFragmentBaseTab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's open activities, oldest first, kept from the activity lifecycle. Activities of the
 * filtered classes are not kept. The main activity is the screen that hosts the tabs.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<>();

    private final Set<String> filterActivities = new HashSet<>();

    private Application registered;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void registerActivityLifeCycle(Application application) {
        if (application == null || application == registered) {
            return;
        }
        if (registered != null) {
            registered.unregisterActivityLifecycleCallbacks(this);
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addFilterActivity(String className) {
        filterActivities.add(className);
    }

    public Activity peekTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void popTopActivity() {
        Activity top = peekTopActivity();
        if (top != null) {
            stack.remove(top);
            top.finish();
        }
    }

    /**
     * Finishes every activity above the newest main activity; with no main activity open, nothing
     * is finished.
     */
    public void popAllActivityUntilMainActivity() {
        int main = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) instanceof ICunAppFragmentBaseTab) {
                main = i;
                break;
            }
        }
        if (main < 0) {
            return;
        }
        while (stack.size() > main + 1) {
            stack.remove(stack.size() - 1).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!filterActivities.contains(activity.getClass().getName())) {
            stack.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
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
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
