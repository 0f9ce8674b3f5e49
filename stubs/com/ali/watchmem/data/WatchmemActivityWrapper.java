/* Stand-in for the memory watcher library's tracked activity (see WatchmemLevel), held weakly. */
package com.ali.watchmem.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WatchmemActivityWrapper {
    private final WeakReference<Activity> activity;

    public WatchmemActivityWrapper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
