/*
 * Stand-in for the liveness SDK: its error and event reporter (to the log; no report server),
 * with the sensor sampling interval of its reports.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;

public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";
    private static ExceptionReporter instance = new ExceptionReporter();

    private int sensorDataInterval;
    private long lastSensorTime;
    private AuthContext authContext;

    public static ExceptionReporter getInstance() {
        return instance;
    }

    /** Starts a new session's reporter. */
    public static void reset() {
        instance = new ExceptionReporter();
    }

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    public int getSensorDataInterval() {
        return sensorDataInterval;
    }

    public void setSensorDataInterval(int sensorDataInterval) {
        this.sensorDataInterval = sensorDataInterval;
    }

    public long getLastSensorTime() {
        return lastSensorTime;
    }

    public void setLastSensorTime(long lastSensorTime) {
        this.lastSensorTime = lastSensorTime;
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
