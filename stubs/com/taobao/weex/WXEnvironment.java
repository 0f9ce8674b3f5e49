/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";

    public static void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>(CUSTOM_OPTIONS);
        config.put("os", "android");
        return config;
    }
}
