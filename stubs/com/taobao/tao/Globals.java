/*
 * Stand-in for the host framework's globals: the application, set once at start.
 */
package com.taobao.tao;

import android.app.Application;

public class Globals {
    private static Application application;

    public static void init(Application app, ClassLoader loader) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
