package com.taobao.browser.processor;

import com.taobao.browser.BrowserHybridWebView;

/** The CRM app's additions to the browser screen. */
public interface ICrmSupportProcessor {

    /** Sets the CRM sign-in cookie for a plugin's page. */
    void addCrmWapH5AuthCookie(BrowserHybridWebView webView, String url, String pluginId);

    /** Traces the opening of a page as a tapped widget of the named page. */
    void widgetTappedByUrl(String pageName, String url);
}
