/*
 * Stand-in for the scan-code SDK: its log (to android.util.Log).
 */
package com.taobao.android.scanui.util;

import android.util.Log;

public class ScanLog {
    private static final String TAG = "ScanLog";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void dealException(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
