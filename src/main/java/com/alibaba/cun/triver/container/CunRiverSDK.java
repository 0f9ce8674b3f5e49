/*
 * Starts the mini-app runtime for an application. The environment, the container, preloading and
 * the event center are started synchronously, one after another. Config groups are then read on an
 * urgent background executor, and the cache switch and blacklist are set from them. When
 * pre-launch is enabled in the main process, a one-shot config listener decides whether to
 * pre-launch a process. Errors in the background config step and in listener registration are
 * logged and do not stop initialization.
 */
package com.alibaba.cun.triver.container;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.inside.impl.TriverEnvProxy;
import com.alibaba.triver.kit.api.event.TriverEventCenter;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.triver.preload.core.PreloadInitializer;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CunRiverSDK {

    private static final String ORANGE_KEY_OPEN_PRELAUNCH_MODE = "openPreLaunchMode";

    /**
     * Same as init with pre-launch turned off.
     */
    public static void init(final Application application) {
        init(application, false);
    }

    public static void init(final Application application, boolean enablePreLaunch) {
        RVLogger.printPerformanceLog("Process", "process init start");
        RemoteLogUtils.remoteEventLog("Triver/Process", null, "ProcessInitStart", null, application.getPackageName() + "  ProcessId : " + android.os.Process.myPid(), null);
        TriverEnvProxy.init(application);
        // Installs an empty printer before the container starts.
        RVInitializer.setPrinter(new RVProxy.EmptyPrinter());
        RVInitializer.init(application);
        PreloadInitializer.init(application);
        TriverEventCenter.init();

        // The config work runs off the caller's thread, so callers return before the cache
        // settings are applied.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                SPUtils.initIfNeed();
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                // Outside the main process, the four config groups are read up front.
                if (!ProcessUtils.isMainProcess()) {
                    configProxy.getConfigsByGroup("triver_common_config");
                    configProxy.getConfigsByGroup("ariver_common_config");
                    configProxy.getConfigsByGroup("triver_important_config");
                    configProxy.getConfigsByGroup("group_windmill_common");
                }
                try {
                    Map<String, String> configs = configProxy.getConfigsByGroup("triver_common_config");
                    // With no config map, both values become empty strings.
                    String zcacheSwitch = configs != null ? configs.get("triverZCacheSwitch") : "";
                    String zcacheBlackList = configs != null ? configs.get("triverZCacheBlackList") : "";
                    // The cache is turned off only when the switch equals "close", ignoring case;
                    // an empty value or a missing key leaves it on.
                    RVProxy.get(IZCacheProxy.class).setConfig(!"close".equalsIgnoreCase(zcacheSwitch), zcacheBlackList);
                } catch (Throwable e) {
                    RVLogger.e("TRiverSDK", "init error", e);
                }
            }
        });
        if (enablePreLaunch) {
            try {
                if (ProcessUtils.isMainProcess()) {
                    // Only the main process registers the listener.
                    OrangeConfig.getInstance().registerListener(new String[]{"ariver_common_config"}, new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String s, Map<String, String> map) {
                            if ("ariver_common_config".equals(s)) {
                                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                                Map<String, String> configs = configProxy.getConfigsByGroup("ariver_common_config");
                                String openPreLaunchMode = configs.get("openPreLaunchMode");
                                // The listener removes itself on its first matching update, so the
                                // pre-launch decision is made at most once per registration.
                                OrangeConfig.getInstance().unregisterListener(new String[]{"ariver_common_config"}, this);
                                // Pre-launch runs unless the value is "false", ignoring case. For
                                // example, a missing key, "" or "true" all pre-launch, while
                                // "FALSE" does not.
                                if (TextUtils.isEmpty(openPreLaunchMode) || !openPreLaunchMode.equalsIgnoreCase("false")) {
                                    AppManager.getInstance().preLaunchProcess(application, 0L);
                                }
                            }
                        }
                    }, true);
                }
            } catch (Exception e) {
                RVLogger.e("PreloadInitializer", "process preload error", e);
            }
        }
    }
}
