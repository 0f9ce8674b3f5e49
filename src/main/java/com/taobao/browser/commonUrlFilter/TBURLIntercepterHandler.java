/*
 * Routes every intercepted WebView URL through Nav, which is built on the global application
 * context, and returns Nav's result.
 */
package com.taobao.browser.commonUrlFilter;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.urlintercept.WVURLInterceptData;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.webkit.WebView;

import com.taobao.android.nav.Nav;

public class TBURLIntercepterHandler implements WVURLIntercepterHandler {

    private static final String TAG = "TBURLIntercepterHandler";

    @Override
    public boolean doURLIntercept(Context context, WebView webView, String url, WVURLInterceptData.URLInfo urlInfo) {
        // The passed context, webView and urlInfo are ignored; true means Nav handled the URL.
        return Nav.from(GlobalConfig.context).toUri(url);
    }
}
