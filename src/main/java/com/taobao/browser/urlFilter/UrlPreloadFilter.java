package com.taobao.browser.urlFilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVSchemeIntercepterInterface;
import android.text.TextUtils;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;

/**
 * Looks at the URL a browser screen was opened with, before its first load.
 */
public class UrlPreloadFilter extends UrlFilter {
    public UrlPreloadFilter(Activity activity, Intent intent, Handler handler, BrowserHybridWebView webView) {
        super(activity, handler, webView);
    }

    /** The URL to load, its scheme completed; null for a blank one. */
    public String preloadURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WVSchemeIntercepterInterface intercepter = WVSchemeInterceptService.getWVSchemeIntercepter();
        return intercepter == null ? url : intercepter.dealUrlScheme(url);
    }

    /**
     * The first load answers to the added filters' prefilter (basefiltrate) only: their filter is
     * for the pages the web view goes on to, so a Weex page sent here to be shown as H5 stays.
     */
    @Override
    public boolean filtrate(String url) {
        return false;
    }

    /** True when a filter added to BrowserFacade takes the URL before it is first loaded. */
    public boolean basefiltrate(String url) {
        return BrowserFacade.prefilter(url, activity, webView);
    }
}
