/*
 * Static logger that sends messages to Android Log under TAG, gated by ENABLE and a numeric level
 * threshold. When LOGTOFILE is set it also appends them to a file. Levels are ordered debug 0,
 * info 1, warning 2, error 3 and none 4. A call prints only when LOGLEVEL is less than or equal to
 * its own level. For example, LOGLEVEL 2 lets w and e through and drops d and i, and LOGLEVEL 4
 * silences every method. All settings are public static fields shared by every caller.
 */
package com.alibaba.security.biometrics.util;

import android.util.Log;

import com.alibaba.security.biometrics.face.auth.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类.
 */
public class LogUtil {

    public static boolean ENABLE = true;
    /**
     * Minimum level that is printed. Compared with <= against each method's level.
     */
    public static int LOGLEVEL = 0;
    public static boolean LOGTOFILE = false;
    public static int LOGLEVEL_DEBUG = 0;
    public static int LOGLEVEL_INFO = 1;
    public static int LOGLEVEL_WARNING = 2;
    public static int LOGLEVEL_ERROR = 3;
    public static int LOGLEVEL_NONE = 4;
    public static File LOGFILE = null;
    public static String TAG = "LogUtil";
    /**
     * Set by the string-message methods before the gate, so it records the message even when
     * nothing is printed. The exception methods leave it unchanged.
     */
    public static String lastLog;

    public static void d(String msg) {
        lastLog = msg;
        // Passes only when LOGLEVEL is 0 or below.
        if (ENABLE && LOGLEVEL <= LOGLEVEL_DEBUG && msg != null) {
            Log.d(TAG, msg);
            if(LOGTOFILE)
                LogUtil.writeLogFile(msg);
        }
    }
    /**
     * The file is created lazily on the first write and named with that moment's timestamp. Later
     * writes reuse it until LOGFILE is reset.
     */
    public static void writeLogFile(String str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String format = df.format(new Date());
        if (LOGFILE == null) {
            LOGFILE = new File("/sdcard/livenessResult/" + format + "_logutil.txt");
        }

        // Each entry becomes two writes to the same file: the current timestamp, then the text.
        FileUtil.writeFile(LOGFILE, format, true);
        FileUtil.writeFile(LOGFILE, str, true);
    }

    /**
     * Joins the message and every stack frame into one space-separated line. A null throwable
     * gives "", and a null message appears as "null".
     */
    public static String getStack(Throwable e) {
        if (e == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getMessage()).append(" ");
            if (e.getStackTrace() != null) {
                for (StackTraceElement s : e.getStackTrace()) {
                    sb.append(s).append(" ");
                }
            }
            return sb.toString();
        }
    }

    public static void e(String msg) {
        lastLog = msg;
        // Passes at any LOGLEVEL up to 3, so errors print unless the level is none.
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && msg != null) {
            Log.e(TAG, msg);
            if(LOGTOFILE)
                LogUtil.writeLogFile(msg);
        }
    }

    public static void w(String msg) {
        lastLog = msg;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_WARNING && msg != null) {
            Log.w(TAG, msg);
            if(LOGTOFILE)
                LogUtil.writeLogFile(msg);
        }
    }

    public static void i(String msg) {
        lastLog = msg;
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && msg != null) {
            Log.i(TAG, msg);
            if(LOGTOFILE)
                LogUtil.writeLogFile(msg);
        }
    }

    /**
     * To the file it writes the message and the stack line as two separate timestamped entries.
     */
    public static void i(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(TAG, e.getMessage(), e);
            if(LOGTOFILE) {
                LogUtil.writeLogFile(e.getMessage());
                LogUtil.writeLogFile(LogUtil.getStack(e));
            }
        }
    }

    /**
     * Gated on e only, so a non-null e is required for anything to be logged.
     */
    public static void i(String msg, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_INFO && e != null) {
            Log.i(TAG, e.getMessage(), e);
            if(LOGTOFILE) {
                LogUtil.writeLogFile(e.getMessage());
                LogUtil.writeLogFile(LogUtil.getStack(e));
            }
        }
    }

    public static void e(Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(TAG, e.getMessage(), e);
            if(LOGTOFILE) {
                LogUtil.writeLogFile(e.getMessage());
                LogUtil.writeLogFile(LogUtil.getStack(e));
            }
        }
    }

    /**
     * Same gate and output as e(Exception), under the error threshold.
     */
    public static void e(String msg, Exception e) {
        if (ENABLE && LOGLEVEL <= LOGLEVEL_ERROR && e != null) {
            Log.e(TAG, e.getMessage(), e);
            if(LOGTOFILE) {
                LogUtil.writeLogFile(e.getMessage());
                LogUtil.writeLogFile(LogUtil.getStack(e));
            }
        }
    }
}
