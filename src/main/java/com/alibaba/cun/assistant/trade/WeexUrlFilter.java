/*
 * Browser URL filter that sends URLs carrying a Weex marker to the app router instead of loading
 * them in the web view.
 */
package com.alibaba.cun.assistant.trade;

import android.app.Activity;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

/**
 * <p>
 *     拦截Weex相关URL
 * </p>
 */
public class WeexUrlFilter implements BrowserFacade.UrlFilter {

    @Override
    public boolean filter(String url, Activity activity, BrowserHybridWebView webView) {
        if (StringUtil.isBlank(url)) {
            return false;
        }
        // Plain substring checks, so a marker matches anywhere in the URL, not only in the query.
        if (url.contains("wh_weex=true") || url.contains("wx_tpl=")) {
            // 跳转weex
            BundlePlatform.route(activity, url, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean prefilter(String url, Activity activity, BrowserHybridWebView webView) {
        return false;
    }
}
