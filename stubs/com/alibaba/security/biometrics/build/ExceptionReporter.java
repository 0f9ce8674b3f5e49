/*
 * Stand-in for the liveness SDK: its error reporter (to the log; no report server).
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.util.Log;

public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public void reportException(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public void reportEvent(String event, Bundle extras) {
        Log.i(TAG, event + (extras == null ? "" : " " + extras));
    }
}
