// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public class RVLogger {

    public interface Proxy {
        void d(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    private static Proxy proxy;

    public static void setProxy(Proxy p) {
        proxy = p;
    }

    public static void d(String tag, String msg) {
        if (proxy != null) {
            proxy.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (proxy != null) {
            proxy.e(tag, msg, t);
        } else {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void w(String msg) {
        d("RVLogger", msg);
    }

    public static void printPerformanceLog(String tag, String msg) {
        d("RVPerformance", tag + ": " + msg);
    }
}
