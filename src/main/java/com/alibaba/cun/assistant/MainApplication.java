/*
 * Bootstraps the process. onCreate stops at once on non-ARM devices; otherwise it records launch
 * timing, stores the static instance, and initialises Globals and CunAppContext with the
 * configuration built by initAppConfiguration. It then sets up the bundle platform through
 * initBundles. Order matters here: initBundles reads debug mode and the app scheme from
 * CunAppContext, so CunAppContext.init must run first. Only when bundle setup succeeds are
 * platformInitSuccess, the main-process work, the login appearance and the create-finish timing
 * done, and onTerminate tears the platform down.
 */
package com.alibaba.cun.assistant;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.Toast;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.assistant.bundle.BundleLog;
import com.alibaba.cun.assistant.config.AssistantLonginApprearanceExtensions;
import com.alibaba.cun.assistant.extension.AtlasRouterFailSafe;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.lockscreen.LockScreenService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.projectconfig.Stage;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.Logger;
import com.taobao.mtl.channel.ChannelHelper;
import com.taobao.tao.Globals;

public class MainApplication extends Application {
    /**
     * Bundle configuration file handed to BundlePlatform.initBundle together with the application
     * class loader.
     */
    private static final String INI_FILE_NAME = "bundles_config.json";
    public static final String TAG = "MainApplication";
    /**
     * Set in onCreate only after the ARM check, so on a non-ARM device getApplication returns
     * null.
     */
    private static MainApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 判断是否为arm架构 如果不是直接返回
        if (!DeviceInfo.isArm()) {
            // Nothing below runs on this path: no CunAppContext, no bundles, and instance stays
            // unset.
            return;
        }
        Logger.d("BundlePlatform", "INIT", "onCreate");

        //初始化延迟启动类
        PerformanceTiming.onLaunchStart(this);
        instance = this;
        Globals.init(this,getClassLoader());

        // 初始化应用上下文信息
        CunAppContext.init(this, initAppConfiguration(), false);

        // 初始化bundles
        boolean initBundlesSuccess = initBundles();
        // On failure platformInitSuccess is not set to true, and the lock-screen, login-appearance
        // and timing steps are skipped.
        if (!initBundlesSuccess) {
            return;
        }
        CunAppContext.platformInitSuccess = true;

        // The Debug toast and the lock-screen exemption for SplashActivity happen only in the main
        // process; other processes of the app skip them.
        if (CunAppContext.isMainProcess(CunAppContext.getApplication())) {
            if (CunAppContext.isDebugMode()) {
                Toast.makeText(this, "当前为Debug模式，环境为：" + CunAppContext.getAppStage().toString(),
                    Toast.LENGTH_SHORT).show();
            }
            BundlePlatform.getService(LockScreenService.class).addSkippedActivity(
                SplashActivity.class.getName());
        }

        AliUserLogin.setLoginAppreanceExtions(new AssistantLonginApprearanceExtensions());
        // Reports the time from PerformanceTiming.startTime to the end of onCreate.
        PerformanceTiming.onAppCreateFinish(SystemClock.elapsedRealtime() - PerformanceTiming.startTime);
    }

    private boolean initBundles() {
        // Measures only the bundle setup; the span is reported through onLaunchTaskFinish, and
        // only on success.
        long start = SystemClock.elapsedRealtime();
        BundleOption option = new BundleOption();
        option.debugMode = CunAppContext.isDebugMode();
        // Schemes the router accepts; the app's own scheme, configured as cunpartner in
        // initAppConfiguration, is also the default route scheme.
        option.supportScheme = new String[] {"http", "https", CunAppContext.getAppScheme(), "taobao", "alipays", "dingtalk", "moon"};
        option.defaultRouteScheme = CunAppContext.getAppScheme();

        option.application = this;

        // BundleLog is installed before BundlePlatform.init so that logging from platform and
        // bundle startup goes through it. Any Exception from these three calls makes initBundles
        // return false.
        try {
            //设置运行时的日志
            BundleRuntime.setImpl(new BundleLog());

            //初始化BundlePlatform
            BundlePlatform.init(this, ThreadPool.getInstance().getPool(), BundleUiBridge.getInstance(), option, null);

            //初始化bundles
            BundlePlatform.initBundle(INI_FILE_NAME, getClassLoader());
        } catch (Exception e) {
            Logger.e("INIT", TAG, "application initBundles error", e);
            return false;
        }

        // The fail-safe and the timing report are reached only when none of the calls above threw.
        BundlePlatform.setRouterFailSafe(new AtlasRouterFailSafe());
        PerformanceTiming.onLaunchTaskFinish(SystemClock.elapsedRealtime() - start);
        return true;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BundlePlatform.destroy();
    }

    private CunAppConfiguration initAppConfiguration() {
        CunAppConfiguration config = new CunAppConfiguration();
        // runningMode follows the package's debuggable flag: a build with FLAG_DEBUGGABLE set
        // gives "debug", and a failed flag lookup makes isDebuggable return false, giving
        // "release".
        config.runningMode = isDebuggable() ? "debug" : "release";
        config.buildNumber = "15494626";
        config.channelId = ChannelHelper.getTtid(this);
        config.appScheme = "cunpartner";
        config.appId = "cunpartner";
        // parseBoolean of the literal "false" always yields false.
        config.noLogout = Boolean.parseBoolean("false");
        config.isTaobaoEnv = false;
        config.isMonkeyMode = false;
        config.initStage = Stage.valueOf("PRODUCTION", Stage.PRODUCTION);
        return config;

    }

    public static MainApplication getApplication() {
        return instance;
    }

    private boolean isDebuggable() {
        boolean isDebuggable = false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // Tests the FLAG_DEBUGGABLE bit of the package's ApplicationInfo flags; a null
            // PackageInfo or any exception leaves the result false.
            isDebuggable = (pi != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ignore) {
            //ignore
        }
        return isDebuggable;
    }
}
