/*
 * Brings up a full app for Weex tests. It resets and reinitializes the app context in release mode
 * with the cunpartner scheme and app id, then sets up device info and the bundle platform. It then
 * starts every bundle listed in bundles_config.json. Bundles run on a cached thread pool, so start
 * returns only once CunWeexService is registered. await is the polling helper used for that and
 * for the tests' own asynchronous checks.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.util.DeviceInfo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

/** Starts the app's context and every bundle of bundles_config.json, as MainApplication does. */
public final class WeexApp {
    private WeexApp() {
    }

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the private isInited flag by reflection lets init run again on this test's new
        // application.
        Field inited = CunAppContext.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        CunAppConfiguration config = new CunAppConfiguration();
        config.runningMode = "release";
        config.appScheme = "cunpartner";
        config.appId = "cunpartner";
        CunAppContext.init(app, config, false);
        // As ApplicationActivator, the first bundle, does.
        DeviceInfo.init(app);
        BundleOption option = new BundleOption();
        option.supportScheme = new String[]{"http", "https", "cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        option.application = app;
        // Cached pool, so bundles and their tasks can run on several worker threads at once.
        BundlePlatform.init(app, Executors.newCachedThreadPool(), null, option, null);
        BundlePlatform.initBundle("bundles_config.json", WeexApp.class.getClassLoader());
        await(() -> BundlePlatform.getService(CunWeexService.class) != null);
        return app;
    }

    /** Runs the main looper until the condition holds (bundles and tasks answer from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of a 10 ms sleep followed by a main-looper idle, at least 3 seconds in
        // all, stopping early once the condition holds.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the last round, so a condition met during the final idle still
        // passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
