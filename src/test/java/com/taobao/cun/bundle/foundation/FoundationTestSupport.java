package com.taobao.cun.bundle.foundation;

import android.app.Application;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleActivator;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.util.DeviceInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app context and the bundle platform on this test's application as MainApplication
 * and its first bundle do, then the foundation activators given, as the bundle manager does.
 */
public final class FoundationTestSupport {

    private FoundationTestSupport() {
    }

    public static Application start(BundleActivator... activators) throws Exception {
        return start("release", activators);
    }

    public static Application start(String runningMode, BundleActivator... activators) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CunAppContext keeps its first application; each test has a new one.
        Field inited = CunAppContext.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        CunAppConfiguration config = new CunAppConfiguration();
        config.runningMode = runningMode;
        CunAppContext.init(app, config, false);
        // As ApplicationActivator, the first bundle, does.
        DeviceInfo.init(app);
        BundleOption option = new BundleOption();
        option.application = app;
        option.supportScheme = new String[] {"http", "https", "cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, option, null);
        for (BundleActivator activator : activators) {
            activator.start(new HashMap<String, Object>());
        }
        return app;
    }
}
