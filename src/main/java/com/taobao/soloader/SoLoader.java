/*
 * Public entry point for loading native libraries. init runs once and hands the Application to
 * ConfigManager on a separate thread. loadSo asks ConfigManager for a configured SoSource when the
 * switch is on, falls back to System.loadLibrary, and reports the outcome through LoadSoCallBack
 * and Monitor. findLibraryPath resolves a path in a similar preference order without loading
 * anything. Config updates pass straight through to ConfigManager.
 */
package com.taobao.soloader;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import dalvik.system.PathClassLoader;

import java.io.File;

//so加载对外入口
public class SoLoader {

    public static final String TAG = "SoLoader";

    /**
     * Exactly one of the two methods is called per load attempt.
     */
    public interface LoadSoCallBack {
        void onFailed(SoLoaderConstants.SoLoaderError error);

        void onSucceed();
    }

    public static void notifySucceed(LoadSoCallBack callBack) {
        if (callBack != null) {
            callBack.onSucceed();
        }
    }

    public static void notifyFailed(LoadSoCallBack callBack, SoLoaderConstants.SoLoaderError loadSoError) {
        // 失败log
        Log.e(TAG, loadSoError.msg);
        if (callBack != null) {
            callBack.onFailed(loadSoError);
        }
    }

    // 只做一次初始化
    public static volatile boolean init;

    /**
     * 初始化：在单独线程中初始化ConfigManager，读取so配置并设置so source
     */
    public static void init(final Application app) {
        if (init) {
            return;
        }

        if (app == null) {
            LogUtils.e("soLoader init failed cause app is null");
            return;
        }
        // Set before the thread starts, so later calls return at once even if config loading later
        // fails.
        init = true;
        // 加载配置后才能去load，这里单独开线程
        SoLoaderUtils.runInThread(new Runnable() {
            @Override
            public void run() {
                // ConfigManager.init queues its own work on its executor, so this thread only
                // stores the app and submits the task.
                ConfigManager.getInstance().init(app);
            }
        }, "soLoader init");
    }

    /**
     * 查找so库的路径：优先使用配置的so source，其次是ClassLoader和应用lib目录
     */
    public static String findLibraryPath(String name) {
        ConfigManager config = ConfigManager.getInstance();
        //开关打开且配置中存在该so时使用so source的路径
        if (config.isSwitchOn() && config.containsSo(name)) {
            SoSource soSource = config.getSoSource(name);
            if (soSource != null) {
                return soSource.getSoPath();
            }
        }
        String path = null;
        try {
            ClassLoader classLoader = SoLoader.class.getClassLoader();
            if (classLoader instanceof PathClassLoader) {
                PathClassLoader pathClassLoader = (PathClassLoader) classLoader;
                path = pathClassLoader.findLibrary(name);
                // findLibrary's answer is accepted only if the file exists on disk.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
            String fileName = SoLoaderUtils.toLibFileName(name);
            String cacheDir = ConfigManager.getInstance().getCacheDir();
            if (!TextUtils.isEmpty(cacheDir) && cacheDir.contains("/cache")) {
                // Derives the lib dir from the cache dir. Example: /data/data/pkg/cache gives
                // /data/data/pkg/lib. replace rewrites every "/cache" in the path.
                String soPath = cacheDir.replace("/cache", "/lib");
                File soFile = new File(soPath, fileName);
                if (soFile.exists()) {
                    return soFile.getAbsolutePath();
                }
            }
        } catch (Throwable t) {
            LogUtils.logThrowable(t);
        }
        // This is the ClassLoader's answer, which may name a file not found on disk, or null.
        return path;
    }

    private static void loadSoInternal(final String soName, boolean isCommon, LoadSoCallBack callback) {
        // Starts as a generic ERROR; the catch below replaces only its message.
        SoLoaderConstants.SoLoaderError loadSoError = SoLoaderConstants.ERROR.newError();
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager.isSwitchOn()) {
                SoSource soSource = configManager.getSoSource(soName);
                if (soSource != null) {
                    loadSoError = soSource.load();
                    // Compared by identity, so load must return the SUCCESS constant itself.
                    if (loadSoError == SoLoaderConstants.SUCCESS) {
                        notifySucceed(callback);
                        Monitor.commitLoadSuccess(soName);
                        return;
                    } else {
                        Monitor.commitLoadFailure(soName, String.valueOf(loadSoError.errorCode), loadSoError.msg);
                    }
                } else {
                    // A configured name whose source isn't ready is reported to Monitor, while a
                    // name missing from the config is not.
                    if (configManager.containsSo(soName)) {
                        loadSoError = SoLoaderConstants.SO_FILE_NOT_PREPARED.newError();
                        Monitor.commitLoadFailure(soName, String.valueOf(loadSoError.errorCode), loadSoError.msg);
                    } else {
                        loadSoError = SoLoaderConstants.SO_CONFIG_NOT_EXISTED.newError();
                    }

                    loadSoError.msg = soName + " " + loadSoError.msg;
                }
            } else {
                loadSoError = SoLoaderConstants.OFF.newError();
                LogUtils.e(loadSoError.msg);
            }
        } catch (Throwable t) {
            loadSoError.msg = SoLoaderUtils.getStackTrace(t);
            LogUtils.e(loadSoError.msg);
        }

        // With isCommon set, any earlier failure falls back to the system loader. A fallback
        // success is not sent to Monitor, and a fallback failure appends its stack trace to the
        // earlier message.
        if (isCommon) {
            try {
                System.loadLibrary(soName);
                notifySucceed(callback);
                return;
            } catch (Throwable t) {
                loadSoError.msg += SoLoaderUtils.getStackTrace(t);
                LogUtils.e(loadSoError.msg);
            }
        }

        notifyFailed(callback, loadSoError);
    }

    //加载so库，有配置时优先使用配置的so，否则使用系统加载
    public static void loadSo(String soName, LoadSoCallBack callback) {
        // Always enables the System.loadLibrary fallback.
        loadSoInternal(soName, true, callback);
    }

    //按路径加载so
    public static void loadSoByPath(String soPath, LoadSoCallBack callback) {
        try {
            // Bypasses the config and switch entirely, so soPath must be a full file path accepted
            // by System.load.
            System.load(soPath);
        } catch (Throwable t) {
            SoLoaderConstants.SoLoaderError mError = SoLoaderConstants.ERROR.newError();
            mError.msg = SoLoaderUtils.getStackTrace(t);
            notifyFailed(callback, mError);
            LogUtils.e(mError.msg);
            return;
        }
        notifySucceed(callback);
    }

    // 远程更新配置
    public static void updateConfig(JSONObject jsonObject) {
        ConfigManager.getInstance().updateConfig(jsonObject);
    }

    // 远程更新配置
    public static void updateConfigString(String configStr) {
        ConfigManager.getInstance().updateConfigString(configStr);
    }

}
