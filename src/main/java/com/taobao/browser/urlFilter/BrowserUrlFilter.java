package com.taobao.browser.urlFilter;

import android.app.Activity;
import android.os.Handler;

import com.taobao.browser.BrowserHybridWebView;

/**
 * The URL filter of a browser screen's web view. With forceWebView (the page asked for
 * forceAllH5) only the screen's own rules apply, so every other URL stays in the web view.
 */
public class BrowserUrlFilter extends UrlFilter {
    private boolean forceWebView;

    public BrowserUrlFilter(Activity activity, Handler handler, BrowserHybridWebView webView) {
        super(activity, handler, webView);
    }

    public void setForceWebView(boolean forceWebView) {
        this.forceWebView = forceWebView;
    }

    @Override
    public boolean filtrate(String url) {
        if (forceWebView) {
            for (URLFilterinterface filter : filters) {
                if (filter.doFilter(activity, url)) {
                    return true;
                }
            }
            return false;
        }
        return super.filtrate(url);
    }
}
