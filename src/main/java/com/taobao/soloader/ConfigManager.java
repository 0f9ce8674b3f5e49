/*
 * Process-wide singleton that holds the native-library loading configuration. init stores the
 * Application and, on a single-thread executor, builds a RemoteConfig and possibly a LocalConfig
 * read from a fixed properties file. It picks the local config only when it exists and is enabled,
 * then fills soSourceMap and configSoNames from the chosen config. updateConfig later merges a
 * remote JSON update on the same executor, so loads and updates run one at a time in submission
 * order. Directory and version getters compute paths under the app cache dir and cache them.
 * getSoSource serves lookups and blocks the keys of sources that were requested before they
 * existed.
 */
package com.taobao.soloader;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.soloader.impl.config.LocalConfig;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigManager {

    /**
     * Created on the first getInstance call.
     */
    private static ConfigManager instance;

    // 缓存目录
    private String cacheDir = null;
    // app版本号
    private String appVersion = null;
    // 当前app版本对应的so目录
    private String versionDir = null;
    // zip包目录
    private String zipDir = null;
    // debug标记缓存
    private static Boolean DEBUG;
    /**
     * Left unset when ignore_local_config is "true", in which case useRemoteConfig selects the
     * remote config.
     */
    private LocalConfig localConfig;
    private RemoteConfig remoteConfig;
    private Application mApp;

    // 存放so名字和SoSource对应结构
    private final ConcurrentHashMap<String, SoSource> soSourceMap = new ConcurrentHashMap<>();
    // 存放配置的里面所有so名字
    private final List<String> configSoNames = new CopyOnWriteArrayList<>();
    // 已请求但还没有对应SoSource的so名字
    private final List<String> pendingSoNames = new CopyOnWriteArrayList<>();
    // 暂不允许加载的source key
    private final List<String> blockedSoKeys = new CopyOnWriteArrayList<>();
    /**
     * One worker thread, so initConfig, applyConfig and updates never overlap and apply in
     * submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ConfigManager() {

    }

    public void execute(Runnable runnable) {
        if (runnable != null)
            mExecutor.execute(runnable);
    }

    public Application getApplication() {
        return mApp;
    }

    public String getSoLoaderTmpDir() {
        //设置临时目录/data/local/tmp/dir_soLoader
        File file = new File("/data/local/tmp/dir_soLoader", SoLoaderUtils.getAbiDirName());
        // Gives <tmp>/dir_soLoader/<abi>, or null when the directory can't be ensured.
        if (!SoLoaderUtils.ensureDir(file)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 拼接获取so的组成目录
     *
     * @param name    so组文件夹名称
     * @param abiName so架构名称
     */
    public String getSoDir(String name, String abiName) {
        try {
            String soLoaderDir;
            if (null == mApp) {
                return null;
            }
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            // Example: name "foo" gives <cache>/dir_soLoader/foo/<abi>. Returns null when the app
            // or cache dir is missing, when the directory can't be created, or on any throw.
            soLoaderDir = "dir_soLoader" + File.separator + name + File.separator + abiName;
            File file = new File(cacheDir, soLoaderDir);
            if (!SoLoaderUtils.ensureDir(file)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取当前app版本对应的目录：缓存目录/dir_soLoader/版本号/架构
     */
    public String getVersionDir() {
        try {
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            // Computed once; later calls return the cached <cache>/dir_soLoader/<version>/<abi>
            // path without checking the directory again.
            if (TextUtils.isEmpty(versionDir) && !TextUtils.isEmpty(cacheDir)) {
                String soLoaderDir = "dir_soLoader" + File.separator + getAppVersion() + File.separator + SoLoaderUtils.getAbiDirName();
                File file = new File(cacheDir, soLoaderDir);
                if (!SoLoaderUtils.ensureDir(file)) {
                    return null;
                }
                versionDir = file.getAbsolutePath();
            }
            return versionDir;
        } catch (Throwable e) {
            return null;
        }
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * 缓存目录 名称：dir_soLoader/zip
     */
    public String getZipDir() {
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(zipDir) && !TextUtils.isEmpty(cacheDir)) {
            File file = new File(cacheDir, "dir_soLoader/zip");
            // Gives <cache>/dir_soLoader/zip, kept in zipDir for later calls.
            zipDir = file.getAbsolutePath();
            if (!SoLoaderUtils.ensureDir(file)) {
                return null;
            }
        }
        return zipDir;
    }

    /**
     * 是否debug环境
     */
    public boolean isDebug() {
        if (mApp == null) {
            return false;
        }
        // DEBUG is static and computed once from FLAG_DEBUGGABLE. Before mApp is set, this returns
        // false without caching, so the flag is read after init.
        if (DEBUG == null) {
            try {
                //是否debug模式标记
                DEBUG = ((mApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } catch (Exception e) {
                DEBUG = false;
            }

        }

        return DEBUG;
    }

    /**
     * 缓存目录
     */
    public String getCacheDir() {
        try {
            // Caches the first non-empty absolute path. Returns null while mApp is unset, and ""
            // if the lookup throws.
            if (TextUtils.isEmpty(cacheDir) && mApp != null) {
                File cachePath = mApp.getCacheDir();
                if (cachePath != null) {
                    cacheDir = cachePath.getAbsolutePath();
                }
            }
            return cacheDir;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * APP版本号
     */
    public String getAppVersion() {
        // The versionName is cached once found. On a lookup failure "1" is returned without
        // caching, so the next call tries again. Before init this returns null.
        if (TextUtils.isEmpty(appVersion)) {
            if (mApp != null) {
                try {
                    appVersion = mApp.getPackageManager()
                            .getPackageInfo(mApp.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    return "1";
                }
            }
        }

        return appVersion;
    }

    public static ConfigManager getInstance() {
        // Creates the single instance inside the class lock so that concurrent first calls share
        // one object.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    public void reInit() {
        // Does nothing before the first init; otherwise reruns the full load with the same
        // Application.
        if (null == mApp) {
            return;
        }
        init(mApp);
    }

    /**
     * 读取so配置（本地配置或者远程配置），并解析生成soSource设置到map
     */
    public void init(final Application app) {
        // mApp is set before the task runs, so the "not initialized" checks pass at once even
        // though the maps may still be empty.
        mApp = app;
        LogUtils.d("soloader init");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initConfig();
                // With the switch off, sources are cleared so getSoSource finds none;
                // configSoNames is left as initConfig set it.
                if (!isSwitchOn()) {
                    soSourceMap.clear();
                    return;
                }
                applyConfig();
                LogUtils.logDebugConsole("init config ready :" + soSourceMap.size());
            }
        });
    }

    private void initConfig() {
        remoteConfig = new RemoteConfig(mApp);
        // 如果开启忽略本地配置则完全采用远程的配置
        if ("true".equals(remoteConfig.get("ignore_local_config", "false"))) {
            return;
        }

        //本地配置文件 /data/local/tmp/dir_soLoader/.so_loader_test_switch.properties
        String local_test_dir = "/data/local/tmp/dir_soLoader/.so_loader_test_switch.properties";
        localConfig = new LocalConfig(new File(local_test_dir));
        Config config = useRemoteConfig() ? remoteConfig : localConfig;
        //获取配置中所有的so名称并存储
        List<String> soNames = config.getSoNames();
        // The name list is replaced as a whole rather than merged.
        configSoNames.clear();
        if (soNames != null && !soNames.isEmpty()) {
            configSoNames.addAll(soNames);
        }
    }

    //设置so source,将所有so组生成soSource设置到map
    private void applyConfig() {
        // 设置sources
        Config config = useRemoteConfig() ? remoteConfig : localConfig;
        Map<String, SoSource> sourceMap = config.getSoSources();
        loadSources(sourceMap);
    }

    /**
     * 将所有so组设置到map中
     */
    private void loadSources(Map<String, SoSource> sourceMap) {
        // A null map changes nothing, while an empty map clears both collections through
        // retainAll.
        if (sourceMap == null) {
            return;
        }
        // Drops names missing from the new map, then puts every new entry. Example: current {a,b}
        // and new {b,c} give soSourceMap {b,c} and configSoNames {b,c}, with b's source replaced.
        soSourceMap.keySet().retainAll(sourceMap.keySet());
        configSoNames.retainAll(sourceMap.keySet());
        if (!sourceMap.isEmpty()) {
            for (Map.Entry entry : sourceMap.entrySet()) {
                String key = (String) entry.getKey();
                soSourceMap.put(key, (SoSource) entry.getValue());
                // The contains check keeps configSoNames free of duplicates.
                if (!configSoNames.contains(key)) {
                    configSoNames.add(key);
                }
            }
        }
    }

    public boolean isSwitchOn() {
        Config config;
        if (useRemoteConfig()) {
            config = remoteConfig;
        } else {
            config = localConfig;
        }
        if (config == null) {
            return false;
        }
        // 读取开关并保存，没有配置时使用默认值，无默认值时为false
        Config.ConfigDefaultValue defaultValue = config.defaultValues.get("switch");
        // The default comes from the config's defaultValues entry, or is "false". The resolved
        // value is written back through save on every call.
        String value = config.get("switch", defaultValue != null ? defaultValue.defaultValue : "false");
        config.save("switch", value);
        return Boolean.parseBoolean(value);
    }

    public String buildVersionKey(String buildIn) {
        String app_version = getAppVersion();
        // Example: "x" with version "1.2" gives "x-1.2". Without a version, the current millis are
        // used, so each call gives a different key.
        return buildIn + "-" + (TextUtils.isEmpty(app_version)
                ? String.valueOf(System.currentTimeMillis()) : app_version);
    }

    public boolean useRemoteConfig() {
        // The local config wins only when it exists and reports enabled.
        return localConfig == null || !localConfig.enabled();
    }

    //暴露给SoLoader的各种接口
    public boolean containsSo(String soName) {
        return configSoNames.contains(soName);
    }

    public SoSource getSoSource(String soName) {
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return null;
        }

        // Names outside the config return null without being marked pending.
        if (!containsSo(soName)) {
            return null;
        }

        SoSource mSoSource = soSourceMap.get(soName);
        if (mSoSource == null) {
            // Records a configured name asked for before its source was loaded; repeated asks add
            // it again.
            pendingSoNames.add(soName);
            return null;
        }

        // Blocked keys are never removed, so a blocked source stays unavailable for the life of
        // the process.
        if (blockedSoKeys.contains(mSoSource.getSourceKey())) {
            return null;
        }

        // Once a pending name's source has appeared, its key is blocked. Example: "a" is requested
        // before loading and becomes pending; after loading, the next getSoSource call blocks a's
        // key, so "a" and any name sharing its key return null from then on, including within this
        // same call.
        for (String itemName : pendingSoNames) {
            SoSource item = soSourceMap.get(itemName);
            if (item != null) {
                blockedSoKeys.add(item.getSourceKey());
            }
        }
        if (blockedSoKeys.contains(mSoSource.getSourceKey())) {
            return null;
        }

        return mSoSource;
    }

    public void updateConfig(JSONObject jsonObject) {
        //初始化过了才能更新
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        // Queued behind init's task on the same thread, so remoteConfig is already built when
        // parseUpdate runs.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, SoSource> sourceMap = remoteConfig.parseUpdate(jsonObject);
                loadSources(sourceMap);
            }
        });
    }

    /**
     * 更新配置
     */
    public void updateConfigString(String configString) {
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        // An empty string is reported as UPDATE_CONFIG_IS_EMPTY. Parse failures are reported as
        // UPDATE_CONFIG_IS_INVALID.
        if (TextUtils.isEmpty(configString)) {
            Monitor.reportError(SoLoaderConstants.UPDATE_CONFIG_IS_EMPTY, null);
            return;
        }
        try {
            // Only parsing and queuing happen inside this try; errors thrown later by parseUpdate
            // on the executor are not caught here.
            updateConfig(JSON.parseObject(configString));
        } catch (Throwable t) {
            LogUtils.logThrowable(t);
            Monitor.reportError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, t);
        }
    }
}
