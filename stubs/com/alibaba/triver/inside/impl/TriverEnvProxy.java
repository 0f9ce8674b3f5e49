// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.inside.impl;

import android.app.Application;

/** Keeps the application the container runs in. */
public class TriverEnvProxy {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplicationContext() {
        return application;
    }
}
