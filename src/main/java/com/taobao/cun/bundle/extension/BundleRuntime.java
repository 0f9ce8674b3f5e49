/*
 * Holds process-wide static state for the bundle extension layer: a debug flag and a host string
 * set by init, and a replaceable ILog that the error, log and report helpers forward to. Output
 * from d goes straight to Android logcat and only while debug is on. The other helpers go through
 * the current ILog whatever the flag is.
 */
package com.taobao.cun.bundle.extension;

import android.util.Log;

import com.taobao.cun.bundle.framework.BundleOption;

import java.util.Map;

public class BundleRuntime {
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Starts as DefaultLog. setImpl may replace it, and setting null turns every forwarding helper
     * into a no-op.
     */
    private static ILog impl = new ILog.DefaultLog();

    private static String host = "";

    public static void init(BundleOption bundleOption) {
        debug = bundleOption.debugMode;
        // A null host becomes the empty string and any other host loses surrounding whitespace, so
        // getHost never returns null.
        host = bundleOption.host == null ? "" : bundleOption.host.trim();
    }

    public static void setImpl(ILog impl) {
        BundleRuntime.impl = impl;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d("BundlePlatform_" + tag, msg);
        }
    }

    //兼容以前的错误接口，请尽快将调用方修改为log
    @Deprecated
    public static void e(String tag, String msg) {
        // Reading the field once into a local means the null check and the call see the same
        // object even if setImpl runs in between.
        ILog impl = BundleRuntime.impl;
        if (impl != null) {
            impl.e(tag, msg, null);
        }
    }

    //兼容以前的错误接口，请尽快将调用方修改为log
    @Deprecated
    public static void e(String tag, String msg, Throwable throwable) {
        ILog impl = BundleRuntime.impl;
        if (impl != null) {
            impl.e(tag, msg, throwable);
        }
    }

    /**
     * Routes to the debug level of the ILog, unlike the deprecated e methods, which route to the
     * error level.
     */
    public static void log(String tag, String msg) {
        ILog impl = BundleRuntime.impl;
        if (impl != null) {
            impl.d(tag, msg);
        }
    }

    public static void log(String tag, String msg, Throwable throwable) {
        ILog impl = BundleRuntime.impl;
        if (impl != null) {
            impl.e(tag, msg, throwable);
        }
    }

    public static void log(String tag, Throwable throwable) {
        ILog impl = BundleRuntime.impl;
        // A null throwable is dropped silently. Its message may be null, and DefaultLog then drops
        // the call as well.
        if (impl != null && throwable != null) {
            impl.e(tag, throwable.getMessage(), throwable);
        }
    }

    public static void log(Throwable throwable) {
        ILog impl = BundleRuntime.impl;
        if (impl != null && throwable != null) {
            impl.e("BundlePlatform", throwable.getMessage(), throwable);
        }
    }

    public static void report(String event, String group, Map<String, String> params) {
        ILog impl = BundleRuntime.impl;
        if (impl != null) {
            impl.report(event, group, params);
        }
    }

    /**
     * Outside debug mode the exception is discarded and the caller carries on, so callers must not
     * rely on this to stop execution.
     */
    public static void throwException(RuntimeException runtimeException) {
        if (debug) {
            throw runtimeException;
        }
    }

    public static String getHost() {
        return host;
    }
}
