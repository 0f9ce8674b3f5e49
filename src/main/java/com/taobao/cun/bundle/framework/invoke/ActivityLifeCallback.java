/*
 * Lets a RouteResultHandler learn when a page started by launchPage goes away. init builds the one
 * shared instance and registers it for the Application's lifecycle events. launchPage then queues
 * a key and a handler in pending, and puts the same key into the launch Intent. The next
 * onActivityCreated checks every pending entry against the new Activity's extras. It binds matches
 * to that Activity and reports NO_ACTION for the rest. When a bound Activity is destroyed, its
 * handler gets SUCCESS with that Activity's Intent.
 */
package com.taobao.cun.bundle.framework.invoke;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.cun.bundle.framework.router.RouteResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用来监听Activity生命周期变化，以便捕获预期Activity的返回结果
 */
public class ActivityLifeCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Entries wait here only until the next Activity is created, whichever Activity that turns out
     * to be.
     */
    private List<Callback> pending = new ArrayList<>();
    /**
     * Keyed by Activity so onActivityDestroyed can find the entry; each entry is removed when it
     * is reported.
     */
    private HashMap<Activity, Callback> callbacks = new HashMap<>();
    /**
     * Stays false when init got a null Application. In that case no lifecycle callbacks are
     * registered, waiting4ActivityResult drops every request, and the handler never gets a final
     * code.
     */
    private boolean init;

    private ActivityLifeCallback(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
            init = true;
        }
    }

    private static ActivityLifeCallback instance;
    public static void init(Application application) {
        instance = new ActivityLifeCallback(application);
    }
    public static ActivityLifeCallback getInstance() {
        return instance;
    }

    public void waiting4ActivityResult(String key, RouteResultHandler handler) {
        if (!init) {
            return;
        }
        if (key == null || key.isEmpty() || handler == null) {
            return;
        }
        pending.add(new Callback(key, handler));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            for (Callback callback : pending) {
                // Matches only when the key was stored as a String extra, as launchPage does with
                // the value "true".
                if (intent.getStringExtra(callback.key) != null) {
                    if (!callbacks.containsValue(callback)) {
                        callbacks.put(activity, callback);
                    }
                } else {
                    callback.noSpecialActivity();
                }
            }
        } else {
            for (Callback callback : pending) {
                callback.noSpecialActivity();
            }
        }
        // Clearing after every creation means each request is judged against exactly one Activity:
        // the first one created after it was queued.
        pending.clear();
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        Callback callback = callbacks.remove(activity);
        if (callback != null) {
            callback.onResult(activity.getIntent());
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
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    static class Callback {
        String key;
        RouteResultHandler handler;

        public Callback(String key, RouteResultHandler handler) {
            this.key = key;
            this.handler = handler;
        }

        void noSpecialActivity() {
            handler.onRouteResult(RouteResultHandler.NO_ACTION, null);
        }

        void onResult(Intent intent) {
            handler.onRouteResult(RouteResultHandler.SUCCESS, intent);
        }
    }
}
