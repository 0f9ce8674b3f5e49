/*
 * Wraps Android logging behind one fixed tag, with debug-only output for info, debug and warning
 * messages. The static isDebug flag, set through setDebug, gates every method except e, and also
 * decides whether throwException rethrows and whether printThrowable prints.
 */
package com.taobao.monitor.terminator.logger;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class Logger {

    private static final String TAG = "APMGodEyeLogger";

    private static boolean isDebug = false;

    private Logger() {
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static void i(String tag, Object... msg) {
        if (isDebug) {
            Log.i(TAG, tag + ":" + format2String(msg));
        }
    }

    public static void d(String tag, Object... msg) {
        if (isDebug) {
            Log.d(TAG, tag + ":" + format2String(msg));
        }
    }

    /**
     * Errors ignore the debug flag and go both to TLog and to logcat.
     */
    public static void e(String tag, Object... msg) {
        String message = format2String(msg);
        TLog.loge(TAG, tag, message);
        Log.e(TAG, tag + ":" + message);
    }

    public static void w(String tag, Object... msg) {
        if (isDebug) {
            Log.w(TAG, tag + ":" + format2String(msg));
        }
    }

    /**
     * Wraps the throwable in a RuntimeException so that any cause can be rethrown; outside debug
     * mode it is dropped.
     */
    public static void throwException(Throwable throwable) {
        if (isDebug) {
            throw new RuntimeException(throwable);
        }
    }

    public static void printThrowable(Throwable throwable) {
        if (isDebug) {
            throwable.printStackTrace();
        }
    }

    /**
     * Gives each non-null argument a "->" prefix, so i("A", "x", null, 3) logs "A:->x->3"; a null
     * array gives "".
     */
    private static String format2String(Object... msgs) {
        String message = "";
        if (msgs != null) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                if (msg != null) {
                    builder.append("->").append(msg.toString());
                }
            }
            message = builder.toString();
        }
        return message;
    }

}
