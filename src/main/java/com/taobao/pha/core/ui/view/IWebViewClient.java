/*
 * Declares the callbacks a web view reports to its client: URL and key overrides, page start and
 * finish, resource loads, generic events, HTTP, network and SSL errors, a white-screen signal and
 * request interception.
 */
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

public interface IWebViewClient {
    boolean shouldOverrideUrlLoading(IWebView webView, String url);

    boolean shouldOverrideKeyEvent(IWebView webView, KeyEvent event);

    void onPageStarted(IWebView webView, String url, Bitmap favicon);

    void onPageFinished(IWebView webView, String url);

    void onLoadResource(IWebView webView, String url);

    /**
     * The event code and extra payload are untyped here, so their meaning is set by each
     * implementation.
     */
    void onWebViewEvent(IWebView webView, int event, Object extra);

    void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse errorResponse);

    void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(IWebView webView);
    
    void whiteScreenCallback();

    /**
     * Annotated nullable, so callers must handle a null response.
     */
    @Nullable
    IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request);
}
