package com.taobao.browser.jsbridge.auth;

import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.utils.ApiFilter;
import com.taobao.cun.CunAppContext;

/**
 * The bridge's access check: a page may call native code only from a trusted URL (any URL in
 * debug mode), and not a method its screen has disabled.
 */
public class JSBridgeAuthAopHandler implements WVJSAPIAuthCheck {
    @Override
    public boolean apiAuthCheck(IWVWebView webView, String object, String method, String params) {
        if (webView != null && ApiFilter.isDisabled(webView, method)) {
            return false;
        }
        String url = webView == null ? null : webView.getUrl();
        return CunAppContext.isDebugMode() || (url != null && BrowserFacade.isTrustedUrl(url));
    }
}
