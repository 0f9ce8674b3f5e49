/*
 * Wires the memory watcher into an app. init stores the Application and its base context in the
 * shared Global holder and registers a lifecycle callback that tracks activities; a static flag
 * makes later calls return at once. start turns the total switcher on and applies it. The two
 * setters pass a force-finish callback and an activity chooser to the activity manager singleton.
 */
package com.ali.watchmem;

import android.app.Application;

import com.ali.watchmem.core.WatchmemActivityManager;
import com.ali.watchmem.core.WatchmemLifeCycle;
import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.global.Global;
import com.ali.watchmem.switcher.WatchmemTotalSwitcher;

public class Watchmem {
    public static void init(Application application) {
        if (initialized) {
            return;
        }

        initialized = true;

        Global.getInstance().setApplication(application).setContext(application.getBaseContext());
        application.registerActivityLifecycleCallbacks(new WatchmemLifeCycle());
    }

    public static void start() {
        final WatchmemTotalSwitcher switcher = Global.getInstance().getTotalSwitcher();
        switcher.setEnabled(true);
        switcher.apply();
    }

    public static void setForceFinishActivityCallback(WatchmemActivityManager.ForceFinishActivityCallback callback) {
        WatchmemActivityManager.getInstance().setForceFinishActivityCallback(callback);
    }

    public static void setActivityWrapperFetcher(IWatchmemActivityWrapperFetcher fetcher) {
        WatchmemActivityManager.getInstance().setActivityWrapperFetcher(fetcher);
    }

    private static boolean initialized;
}
