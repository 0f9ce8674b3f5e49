package com.taobao.cun.bundle.extension.h5container4ca.filter;

import android.app.Activity;
import android.net.Uri;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * Sends a URL of the app's own scheme, which a web view can't load, to the app's router.
 */
public class CtUrlFilterManager implements BrowserFacade.UrlFilter {
    @Override
    public boolean prefilter(String url, Activity activity, BrowserHybridWebView webView) {
        return filter(url, activity, webView);
    }

    @Override
    public boolean filter(String url, Activity activity, BrowserHybridWebView webView) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase(CunAppContext.getAppScheme())) {
            return false;
        }
        BundlePlatform.router(activity, url);
        return true;
    }
}
