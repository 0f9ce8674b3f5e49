/*
 * Starts the mini-app container in the current process. The environment, the initializers,
 * preloading and the event center are set up synchronously on the calling thread. Loading the
 * config groups and applying the cache settings run on the urgent executor. When preLaunch is
 * requested in the main process, a one-shot OrangeConfig listener waits for the first update of
 * the common config group and then decides whether to pre-launch a process.
 */
package com.alibaba.triver;

import android.app.Application;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.impl.InitializerPrinter;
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

public class TRiverSDK {

    private static final String ORANGE_KEY_OPEN_PRELAUNCH_MODE = "openPreLaunchMode";

    /**
     * Same as init with pre-launching turned off.
     */
    public static void init(final Application application) {
        init(application, false);
    }

    public static void init(final Application application, boolean preLaunch) {
        RVLogger.printPerformanceLog("Process", "process init start");
        // The package name and pid are logged so that starts of different processes can be told
        // apart.
        RemoteLogUtils.remoteEventLog("Triver/Process", null, "ProcessInitStart", null, application.getPackageName() + "  ProcessId : " + Process.myPid(),null);
        TriverEnvProxy.init(application);
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(application);
        PreloadInitializer.init(application);
        TriverEventCenter.init();
        // Config and cache setup run off the calling thread, so init returns before they finish.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                SPUtils.initIfNeed();
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                // Outside the main process, four config groups are requested up front; their
                // results are not used here, and only the first group is read again below.
                if (!ProcessUtils.isMainProcess()) {
                    configProxy.getConfigsByGroup("triver_common_config");
                    configProxy.getConfigsByGroup("ariver_common_config");
                    configProxy.getConfigsByGroup("triver_important_config");
                    configProxy.getConfigsByGroup("group_windmill_common");
                }
                try {
                    //初始化ZCache配置
                    Map<String, String> configs = configProxy.getConfigsByGroup("triver_common_config");
                    // When the config map or a key is missing, the switch is null, and
                    // "close".equalsIgnoreCase(null) is false, so the cache stays enabled. Only a
                    // value equal to "close", ignoring case, turns it off.
                    String zcacheSwitch = configs != null ? configs.get("triverZCacheSwitch") : "";
                    String blackList = configs != null ? configs.get("triverZCacheBlackList") : "";
                    RVProxy.get(IZCacheProxy.class).setConfig(!"close".equalsIgnoreCase(zcacheSwitch), blackList);
                } catch (Throwable e) {
                    RVLogger.e("TRiverSDK", "init error", e);
                }
            }
        });

        if (preLaunch) {
            try {
                if (ProcessUtils.isMainProcess()) {
                    OrangeConfig.getInstance().registerListener(new String[] {"ariver_common_config"},new OConfigListener(){

                        @Override
                        public void onConfigUpdate(String group, Map<String, String> configs) {
                            if ("ariver_common_config".equals(group)) {
                                // The listener reads the group again through the config proxy
                                // instead of using the map passed to the callback.
                                final Map<String, String> newConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
                                String openPreLaunchMode = newConfig.get(ORANGE_KEY_OPEN_PRELAUNCH_MODE);
                                // The listener removes itself on the first matching update, so the
                                // pre-launch decision is made at most once per init call.
                                OrangeConfig.getInstance().unregisterListener(new String[] {"ariver_common_config"},this);
                                // Pre-launches unless the flag equals "false", ignoring case; a
                                // missing or empty flag and a value such as "no" both pre-launch,
                                // while "FALSE" skips.
                                if (TextUtils.isEmpty(openPreLaunchMode) || !openPreLaunchMode.equalsIgnoreCase("false")) {
                                    AppManager.getInstance().preLaunchProcess(application, 0);
                                }
                            }
                        }
                    },true);
                }
            } catch (Exception e) {
                RVLogger.e("PreloadInitializer", "process preload error", e);
            }
        }
    }
}
