/*
 * Routes log calls to TLog, or to android.util.Log with a combined "module.tag" tag when TLog
 * cannot be loaded. The static initializer makes that choice once, when the class loads. The
 * two-argument deprecated overloads pass an empty module. The debug methods skip that choice and
 * write to android.util.Log only while the app context reports debug mode. The report and
 * inconceivable methods hand events to the TraceService obtained from BundlePlatform, and
 * inconceivable always files them under page "Other".
 */
package com.taobao.cun.util;

import android.util.Log;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.tao.log.TLog;

import java.util.Map;

public final class Logger {
  
    /**
     * True only when the TLog class was found at class load; every leveled method reads it, and
     * nothing changes it after the static block.
     */
    private static boolean isValid = false;
    
    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {
        super();
    }
    
    static {
        try {
            // Class.forName both checks that TLog is present and initializes it; a
            // ClassNotFoundException selects the android.util.Log fallback.
            Class.forName("com.taobao.tao.log.TLog");
            isValid = true;
        } catch (ClassNotFoundException e) {
            isValid = false;
        }
    }
    
    @Deprecated
    public static void v(String tag, String msg) {
        // An empty module gives a fallback tag of ".tag", e.g. tag "Net" logs as ".Net".
        v("", tag, msg);
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void v(String module, String tag, String msg) {
        if (isValid) {
            TLog.logv(module, tag, msg);
        } else {
            // Example on the fallback path: module "Home" and tag "List" give the Log tag
            // "Home.List".
            Log.v(module + "." + tag, msg);
        }
    }
    
    @Deprecated
    public static void d(String tag, String msg) {
        d("", tag, msg);
    }
    
    @Deprecated
    public static void d(String tag, String msg, Throwable throwable) {
        d("", tag, msg, throwable);
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void d(String module, String tag, String msg) {
        if (isValid) {
            TLog.logd(module, tag, msg);
        } else {
            Log.d(module + "." + tag, msg);
        }
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void d(String module, String tag, String msg, Throwable throwable) {
        if (isValid) {
            // On the TLog path this is recorded through loge, the error-level call, while the
            // fallback logs at debug level.
            TLog.loge(module, tag, msg, throwable);
        } else {
            Log.d(module + "." + tag, msg, throwable);
        }
    }
    
    public static void debug(String tag, String msg) {
        // Unlike d, this never goes through TLog, and it writes nothing outside debug mode.
        if (CunAppContext.isDebugMode()) {
            Log.d(tag, msg);
        }
    }
    
    public static void debug(String tag, String msg, Throwable throwable) {
        if (CunAppContext.isDebugMode()) {
            Log.d(tag, msg, throwable);
        }
    }
    
    @Deprecated
    public static void i(String tag, String msg) {
        i("", tag, msg);
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void i(String module, String tag, String msg) {
        if (isValid) {
            TLog.logi(module, tag, msg);
        } else {
            Log.i(module + "." + tag, msg);
        }
    }
    
    @Deprecated
    public static void w(String tag, String msg) {
        w("", tag, msg);
    }
    
    @Deprecated
    public static void w(String tag, String msg, Throwable throwable) {
        w("", tag, msg, throwable);
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void w(String module, String tag, String msg) {
        if (isValid) {
            TLog.logw(module, tag, msg);
        } else {
            Log.w(module + "." + tag, msg);
        }
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void w(String module, String tag, String msg, Throwable throwable) {
        if (isValid) {
            TLog.logw(module, tag, msg, throwable);
        } else {
            Log.w(module + "." + tag, msg, throwable);
        }
    }
    
    @Deprecated
    public static void e(String tag, String msg) {
        e("", tag, msg);
    }
    
    @Deprecated
    public static void e(String tag, String msg, Throwable throwable) {
        e("", tag, msg, throwable);
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void e(String module, String tag, String msg) {
        if (isValid) {
            TLog.loge(module, tag, msg);
        } else {
            Log.e(module + "." + tag, msg);
        }
    }
    
    /**
     * the tag of this is module.tag.
     */
    public static void e(String module, String tag, String msg, Throwable throwable) {
        if (isValid) {
            TLog.loge(module, tag, msg, throwable);
        } else {
            Log.e(module + "." + tag, msg, throwable);
        }
    }
    
    public static void log(Throwable throwable) {
        // Null is ignored; otherwise the stack trace goes to standard error through
        // printStackTrace.
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
    
    public static void report(String page, String event, String arg, Map<String, String> params) {
        // Looks up TraceService from BundlePlatform on every call and forwards the four values
        // unchanged.
        BundlePlatform.getService(TraceService.class).report(page, event, arg, params);
    }
    
    /**
     * 不可到达的，必须报告
     */
    public static void inconceivable(String description, String extra){
        // Both strings pass through StringUtil.defaultIfEmpty before reporting, and the event is
        // filed under page "Other" with no params.
        description = StringUtil.defaultIfEmpty(description);
        extra = StringUtil.defaultIfEmpty(extra);
        BundlePlatform.getService(TraceService.class).report("Other", description, extra, null);
    }
    
    /**
     * 不可到达的，必须报告
     */
    public static void inconceivable(String description, String extra, Map<String, String> params){
        description = StringUtil.defaultIfEmpty(description);
        extra = StringUtil.defaultIfEmpty(extra);
        // Same as the two-argument form, but forwards the caller's params map.
        BundlePlatform.getService(TraceService.class).report("Other", description, extra, params);
    }
}
