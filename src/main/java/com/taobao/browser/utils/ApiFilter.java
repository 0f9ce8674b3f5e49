package com.taobao.browser.utils;

import android.taobao.windvane.webview.IWVWebView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Bridge methods a page must not call in one web view (e.g. "setNaviBarHidden" when the page was
 * opened with _hideTBNaviBar).
 */
public class ApiFilter {
    private static final Map<Object, Set<String>> disabled = new WeakHashMap<>();

    public static synchronized void disableApi(String method, Object webView) {
        Set<String> set = disabled.get(webView);
        if (set == null) {
            set = new HashSet<>();
            disabled.put(webView, set);
        }
        set.add(method);
    }

    public static synchronized void remove(String method, Object webView) {
        Set<String> set = disabled.get(webView);
        if (set != null) {
            set.remove(method);
        }
    }

    public static synchronized boolean isDisabled(IWVWebView webView, String method) {
        Set<String> set = disabled.get(webView);
        return set != null && set.contains(method);
    }
}
