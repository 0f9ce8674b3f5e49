/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.common;

import android.util.Log;

import com.taobao.tcommon.log.FastFormatLog;

public final class UnitedLog {
    private static FastFormatLog sLog;
    private static int sMinLevel = Log.DEBUG;

    private UnitedLog() {
    }

    public static void setFormatLog(FastFormatLog log) {
        sLog = log;
        if (log != null) {
            log.setMinLevel(sMinLevel);
        }
    }

    public static void setMinLevel(int level) {
        sMinLevel = level;
        if (sLog != null) {
            sLog.setMinLevel(level);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (sLog != null && sLog.isLoggable(Log.DEBUG)) {
            sLog.d(tag, format, args);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (sLog != null && sLog.isLoggable(Log.INFO)) {
            sLog.i(tag, format, args);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (sLog != null && sLog.isLoggable(Log.WARN)) {
            sLog.w(tag, format, args);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (sLog != null && sLog.isLoggable(Log.ERROR)) {
            sLog.e(tag, format, args);
        } else if (sLog == null) {
            Log.e(tag, String.valueOf(format));
        }
    }
}
