// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.container;

import android.content.Context;

/** Mini-apps run in the app's own process here, so there is no process to pre-launch. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void preLaunchProcess(Context context, long delay) {
    }
}
