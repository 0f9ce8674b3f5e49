/*
 * Thin wrappers over android.util.Log at debug, warn and error levels that pass the single TAG
 * value on every message, so everything logged through them shares one tag for filtering.
 */
package com.privivel.preference.utils;

import android.util.Log;

public class KVLog {
    private static String TAG = "PriviVel";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorWithCause(String msg, Throwable cause) {
        Log.e(TAG, msg, cause);
    }
}
