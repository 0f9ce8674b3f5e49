// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.webview.handler;

import android.webkit.WebView;

/** Takes the URLs it supports from the SDK's web views. */
public interface OverrideURLHandler {
    boolean isURLSupported(String url);

    boolean handle(WebView webView, String url);
}
