/*
 * Static helpers the order module uses to log, time and track. Debug lines print only while
 * OrderSdk.isPrintLog() is on, while errors and warnings always reach the log. A begin/end pair
 * measures elapsed time, clicks are logged, and page entry goes to UTAnalytics. It also answers
 * the app facts: channel, name, version and business id.
 */
package com.taobao.order.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.order.OrderSdk;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The order module's log, timings, clicks and warnings, and the app facts the SDK is set up with.
 */
public final class OrderProfiler {

    private static final String TAG = "OrderSdk";

    /**
     * Start times keyed by "module/from/measure". A second commitBegin with the same key
     * overwrites the first, and an entry stays until its commitEnd.
     */
    private static final Map<String, Long> sBegins = new HashMap<>();

    private OrderProfiler() {
    }

    public static void d(String tag, String msg) {
        if (OrderSdk.isPrintLog()) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static synchronized void commitBegin(String module, String from, String measure) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // difference is a real duration.
        sBegins.put(module + "/" + from + "/" + measure, SystemClock.elapsedRealtime());
    }

    public static synchronized void commitEnd(String module, String from, String measure) {
        // remove makes each begin usable once, so an end with no begin, or a second end, logs
        // nothing. For example, a begin at 1000 ms and an end at 1250 ms logs "order: list netTime
        // 250ms" when printing is on.
        Long begin = sBegins.remove(module + "/" + from + "/" + measure);
        if (begin != null) {
            d(module, from + " " + measure + " " + (SystemClock.elapsedRealtime() - begin) + "ms");
        }
    }

    public static void onWarn(String from, String code, String msg) {
        Log.w(TAG, from + " warn " + code + ": " + msg);
    }

    public static void onClick(String... codes) {
        d("click", TextUtils.join(",", codes));
    }

    public static void enterPage(Activity activity, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
    }

    /**
     * The release channel the app was set up with.
     */
    public static String getTtid(Context context) {
        return com.taobao.cun.CunAppContext.getTTID();
    }

    public static String getAppName(Context context) {
        // Gives the package name, not a display label.
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName, or any failure looking up the package, gives an empty string
            // rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The business id the order requests are counted under.
     */
    public static int getPackageId(Context context) {
        // Returns 0 for every context.
        return 0;
    }
}
