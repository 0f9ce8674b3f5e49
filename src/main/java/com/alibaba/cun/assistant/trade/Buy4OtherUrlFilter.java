/*
 * Browser URL filter that takes order-related pages out of the web view and sends them to the app
 * router. filter checks the URL against three configured regexes, using the same config keys and
 * default pattern as BuildOrderRouteInterceptor, and routes on the first match.
 */
package com.alibaba.cun.assistant.trade;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class Buy4OtherUrlFilter implements BrowserFacade.UrlFilter {

    private final static String TAG = "TradeOrder";
    private static final String KEY_BUILD_H5_ORDER = "cunh5buy_interceptpage_whitelist";
    private static final String KEY_BUILD_TAO_ORDER = "cunbuy_interceptpage_whitelist";
    private static final String KEY_FILTER_PATTERN = "cunwebview_open_newpage_whitelist";
    private final ConfigCenterService configService;

    public Buy4OtherUrlFilter() {
        this.configService = BundlePlatform.getService(ConfigCenterService.class);
    }

    @Override
    public boolean filter(String url, Activity activity, BrowserHybridWebView webView) {
        Logger.d(TAG, url);
        // An empty URL returns true without routing, while a non-empty URL that matches nothing
        // returns false.
        if(!TextUtils.isEmpty(url)) {
            List<String> patterns = new ArrayList<>();
            // Checked in list order, and empty patterns are skipped. Only the build-order key has
            // a fallback, so the other two match nothing while unset.
            patterns.add(configService.getConfig(KEY_FILTER_PATTERN,""));
            patterns.add(configService.getConfig(KEY_BUILD_TAO_ORDER, BuildOrderRouteInterceptor.DEFAULT_BUILD_ORDER_PATTERN));
            patterns.add(configService.getConfig(KEY_BUILD_H5_ORDER, ""));

            for(String pattern : patterns) {
                if(!TextUtils.isEmpty(pattern) && BuildOrderRouteInterceptor.matchPattern(url, pattern)) {
                    BundlePlatform.router(activity, url);
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean prefilter(String url, Activity activity, BrowserHybridWebView webView) {
        return false;
    }
}
