/*
 * Measures app start-up time through static state shared by all calls. markStart opens a session
 * and stamps the start, and markLoginStart and markLoginEnd stamp the login span. reportSuccess or
 * reportFailure then sends one UT event and closes the session. Each method acts only in the
 * process whose name equals the package name. markStart acts only when no session is open and the
 * others only while one is, so calls made out of that order are ignored. Times come from
 * SystemClock.elapsedRealtime, which is milliseconds since device boot and keeps counting through
 * sleep.
 */
package com.tmall.ighw.wireless.common.performance;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.common.util.Util;
import com.tmall.ighw.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class BootTracker {

    public static final String MODULE = "Boot";
    public static final String POINT = "Progress";

    /**
     * These values last as long as the loaded class; markStart clears the login stamps so a new
     * session does not inherit old ones.
     */
    private static long startTime = 0;
    private static long loginStartTime = 0;
    private static long loginEndTime = 0;
    private static boolean isHotBoot;
    private static boolean isTracking;
    private static int lastPid;

    public static void reportFailure(Context context, String errorCode) {
        String processName = Util.getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName) && isTracking) {
            Logger.utEvent(MODULE, POINT, 19999, "fail", isHotBoot ? "hotBoot" : "coldBoot", errorCode, null);
            isTracking = false;
        }
    }

    public static void markLoginStart(Context context) {
        String processName = Util.getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName) && isTracking) {
            loginStartTime = SystemClock.elapsedRealtime();
            Logger.debug(MODULE, POINT, "login_start: " + (loginStartTime - startTime));
        }
    }

    public static void markLoginEnd(Context context) {
        String processName = Util.getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName) && isTracking) {
            loginEndTime = SystemClock.elapsedRealtime();
            Logger.debug(MODULE, POINT, "login_end: " + (loginEndTime - startTime));
        }
    }

    public static void reportSuccess(Context context) {
        String processName = Util.getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName) && isTracking) {
            long endTime = SystemClock.elapsedRealtime();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("startTime", startTime);
            map.put("startLoginTime", loginStartTime);
            map.put("endLoginTime", loginEndTime);
            map.put("endTime", endTime);
            // boot duration without the time spent in login
            long introTime = endTime - startTime - (loginEndTime - loginStartTime);
            Logger.utEvent(MODULE, POINT, 19999, "success", isHotBoot ? "hotBoot" : "coldBoot", String.valueOf(introTime), map);
            isTracking = false;
        }
    }

    public static void markStart(Context context) {
        String processName = Util.getProcessName(context);
        if (TextUtils.equals(context.getPackageName(), processName) && !isTracking) {
            startTime = SystemClock.elapsedRealtime();
            loginStartTime = 0;
            loginEndTime = 0;
            // lastPid is 0 until the first session starts, so only a later markStart in the same
            // loaded class, after the earlier session was reported, counts as a hot boot.
            isHotBoot = lastPid > 0;

            lastPid = android.os.Process.myPid();
            isTracking = true;
        }
    }

    public static long getStartTime() {
        return startTime;
    }
}
