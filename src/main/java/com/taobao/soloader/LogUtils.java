/*
 * Logging front end. i and d write to logcat only when the app is debuggable, and always to TLog.
 * e writes only to TLog, and logDebugConsole writes only to logcat. Because the debug check goes
 * through ConfigManager.isDebug, i and d reach only TLog before init.
 */
package com.taobao.soloader;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class LogUtils {
    public static final String TAG = "SoLoader";

    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * debug环境打印log并记录tlog，其他环境只记录tlog
     */
    public static void i(String tag, String msg) {
        if (ConfigManager.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
        TLog.logi(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (ConfigManager.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
        TLog.logd(tag, msg);
    }

    public static void logThrowable(Throwable t) {
        // Sends the full stack trace text as one error entry.
        e(SoLoaderUtils.getStackTrace(t));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        TLog.loge(tag, msg);
    }

    public static void logDebugConsole(String msg) {
        Log.d(TAG, msg);
    }
}
