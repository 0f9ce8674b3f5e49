// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

import android.app.Application;
import android.content.Context;

/** Stand-in for the PHA container SDK: its set-up: the app's adapter and config provider. */
public class PHASDK {
    private static Application application;
    private static PHAAdapter adapter;
    private static IConfigProvider configProvider;

    public static synchronized void setup(Application app, PHAAdapter phaAdapter, IConfigProvider provider) {
        application = app;
        adapter = phaAdapter;
        configProvider = provider;
    }

    public static synchronized boolean isInitialized() {
        return adapter != null;
    }

    public static PHAAdapter adapter() {
        return adapter;
    }

    public static IConfigProvider configProvider() {
        return configProvider;
    }

    public static Context context() {
        return application;
    }
}
