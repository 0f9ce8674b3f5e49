// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.webview.handler;

import android.webkit.WebView;

/** A URL handler whose failure leaves the URL to the web view. */
public abstract class AbstractOverrideUrlHandler implements OverrideURLHandler {
    @Override
    public boolean handle(WebView webView, String url) {
        try {
            return handleWithoutException(webView, url);
        } catch (Exception e) {
            return false;
        }
    }

    public abstract boolean handleWithoutException(WebView webView, String url);
}
