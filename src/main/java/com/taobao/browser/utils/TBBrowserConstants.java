package com.taobao.browser.utils;

/**
 * Values the browser screens share.
 */
public class TBBrowserConstants {
    /** A title given by the opener; it wins over the page's own title while set. */
    public static String tempBrowserTitle;
    /** Set when a screen was opened from a web view's pop-up. */
    public static boolean ACTIVITY_FROM_WEBVIEW_POP = false;
    /** Runs on pages that asked for a custom button: tells the page the native button is there. */
    public static final String Injectjs = "javascript:(function(){var e=document.createEvent('HTMLEvents');"
            + "e.initEvent('WV.Event.CustomButton',false,true);document.dispatchEvent(e);})()";
}
