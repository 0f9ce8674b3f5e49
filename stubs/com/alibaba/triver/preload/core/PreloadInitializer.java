// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.preload.core;

import android.app.Application;

/** Preloading of mini-app resources; nothing is preloaded here. */
public class PreloadInitializer {
    public static void init(Application application) {
    }
}
