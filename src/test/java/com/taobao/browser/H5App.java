/*
 * Test helper shared by the browser tests. start sets up the app context and the bundle platform
 * in release mode with the scheme "cunpartner", open starts an activity from an intent,
 * nextStarted reads the intents the app started, and idle runs the main looper. start must run
 * before open or any routing, because routing and the browser bundles depend on the platform it
 * sets up.
 */
package com.taobao.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/** Starts the app's context (with the device info ApplicationActivator sets up) and bundles as MainApplication does, in release mode. */
public final class H5App {
    private H5App() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // The appScheme set here is the scheme that routes and the tests' URLs use; appId and
        // runningMode are set alongside it.
        CunAppConfiguration config = new CunAppConfiguration();
        config.runningMode = "release";
        config.appScheme = "cunpartner";
        config.appId = "cunpartner";
        CunAppContext.init(app, config, true);
        BundleOption option = new BundleOption();
        // The app scheme is listed next to http and https and is also the default route scheme.
        option.supportScheme = new String[]{"http", "https", "cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        option.application = app;
        // Background work goes to a cached pool of real threads, which is why idle sleeps as well
        // as running the looper.
        BundlePlatform.init(app, Executors.newCachedThreadPool(), null, option, null);
        // Bundles load from bundles_config.json through the test class loader; the idle that
        // follows lets startup work posted to the main looper run.
        BundlePlatform.initBundle("bundles_config.json", H5App.class.getClassLoader());
        idle();
        return app;
    }

    /** Opens the screen an intent names, as the system would. */
    static <T extends android.app.Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class is looked up by the name in the intent's component, so the intent must name
        // one; the cast is unchecked, and the caller's T must match it.
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the app started last, or null. */
    public static Intent nextStarted(Application app) {
        // Robolectric removes the intent it returns from its queue, so each call gives the next
        // started intent and null once none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    public static void idle() {
        // Twenty rounds of a 20 ms sleep followed by a main-looper idle, about 400 ms in all, give
        // pool threads time to post work back; an interrupt skips only that round's sleep.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
