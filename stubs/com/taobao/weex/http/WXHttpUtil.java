/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex.http;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public final class WXHttpUtil {
    private WXHttpUtil() {
    }

    public static String assembleUserAgent(Context ctx, Map<String, String> config) {
        return "Weex/" + config.get("appName") + "/" + config.get("versionName") + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
