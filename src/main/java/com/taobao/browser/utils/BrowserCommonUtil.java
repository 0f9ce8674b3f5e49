package com.taobao.browser.utils;

/**
 * Common helpers of the browser for URLs handed in by other screens.
 */
public class BrowserCommonUtil {

    /** A URL without a scheme ("//host/path") gets "http:"; any other URL is returned as given. */
    public static String dealScheme(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
