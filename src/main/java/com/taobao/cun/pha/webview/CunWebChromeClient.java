/*
 * Forwards UC web-chrome callbacks to an IWebChromeClient delegate. The UC WebView argument is
 * swapped for the IWebView given at construction.
 */
package com.taobao.cun.pha.webview;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebView;

public class CunWebChromeClient extends WVUCWebChromeClient {

    @NonNull
    private final IWebChromeClient mDelegate;
    @NonNull
    private final IWebView mWebView;

    /**
     * Package-private, so instances are made only from this package.
     */
    CunWebChromeClient(
        @NonNull IWebChromeClient delegate,
        @NonNull IWebView webView) {
        mDelegate = delegate;
        mWebView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The delegate receives mWebView, not the view argument. This holds for every forwarding
        // callback here.
        mDelegate.onReceivedTitle(mWebView, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate's boolean is returned as is, so the delegate alone decides whether the
        // console message counts as handled.
        return mDelegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mDelegate.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mDelegate.onReceivedIcon(mWebView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        mDelegate.onReceivedTouchIconUrl(mWebView, url, precomposed);
    }
}
