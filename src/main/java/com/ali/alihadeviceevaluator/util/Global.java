/*
 * Holds process-wide static state (application, handler and log tag) and converts hours to
 * milliseconds, e.g. 2 hours gives 2 × 60 × 60 × 1000 = 7,200,000.
 */
package com.ali.alihadeviceevaluator.util;

import android.app.Application;
import android.os.Handler;

public class Global {
    public static final String TAG = "DeviceEvaluator";
    public static Application application;
    public static Handler handler;

    public static long hoursToMillis(long hours) {
        return hours * 60 * 60 * 1000;
    }
}
