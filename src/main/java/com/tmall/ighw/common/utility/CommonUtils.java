package com.tmall.ighw.common.utility;

import android.util.Log;

/**
 * Small helpers shared by the log channels.
 */
public class CommonUtils {

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
