/*
 * Adapts WindVane/UC WebViewClient callbacks to an IWebViewClient delegate that only knows
 * IWebView and the IWebResourceRequest/IWebResourceResponse types. Request and response objects
 * are converted in both directions by the static helpers. Notification callbacks run super first
 * and then the delegate. The shouldOverride and shouldIntercept callbacks ask the delegate first
 * and fall back to super only when the delegate declines.
 */
package com.taobao.cun.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.KeyEvent;

import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.TreeMap;

public class CunWebViewClient extends WVUCWebViewClient {

    @NonNull
    private final IWebViewClient mDelegate;
    @NonNull
    private final IWebView mWebView;

    public CunWebViewClient(
        @NonNull Context context,
        @NonNull IWebViewClient delegate,
        @NonNull IWebView webView) {
        super(context);
        mDelegate = delegate;
        mWebView = webView;
    }

    /**
     * Returns a live view, not a copy: each getter reads from the wrapped UC request at call time.
     */
    private static IWebResourceRequest wrapWebResourceRequest(@NonNull final WebResourceRequest webResourceRequest) {
        IWebResourceRequest iWebResourceRequest = new IWebResourceRequest() {
            @Override
            public Uri getUrl() {
                return webResourceRequest.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return webResourceRequest.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return webResourceRequest.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return webResourceRequest.hasGesture();
            }

            @Override
            public String getMethod() {
                return webResourceRequest.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return webResourceRequest.getRequestHeaders();
            }
        };
        return iWebResourceRequest;
    }

    /**
     * Builds a UC response from the delegate's MIME type, encoding, data stream and headers. The
     * delegate response's status code and reason phrase are not read here.
     */
    private static WebResourceResponse unWrapWebResourceResponse(
        @NonNull final IWebResourceResponse webResourceResponse) {
        WebResourceResponse response = new com.uc.webview.export.WebResourceResponse(
            webResourceResponse.getMimeType(),
            webResourceResponse.getEncoding(),
            webResourceResponse.getData()
        );

        response.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return response;
    }

    /**
     * The reverse direction: copies all six fields of a UC response into the delegate-side
     * response type.
     */
    private static IWebResourceResponse wrapWebResourceResponse(@NonNull final WebResourceResponse webResourceResponse) {
        return new com.taobao.pha.core.ui.view.WebResourceResponse(
            webResourceResponse.getMimeType(),
            webResourceResponse.getEncoding(),
            webResourceResponse.getStatusCode(),
            webResourceResponse.getReasonPhrase(),
            webResourceResponse.getResponseHeaders(),
            webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result from the delegate consumes the URL, and super is never consulted.
        if (mDelegate.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super runs before the delegate, so the delegate is notified after WindVane's own
        // handling.
        super.onPageStarted(view, url, favicon);
        mDelegate.onPageStarted(mWebView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mDelegate.onPageFinished(mWebView, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        mDelegate.onLoadResource(mWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null delegate response is converted and served. With null, super decides, for
        // example by returning its own response or letting the network load proceed.
        IWebResourceResponse iWebResourceResponse = mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(request));
        if (iWebResourceResponse != null) {
            return unWrapWebResourceResponse(iWebResourceResponse);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The URL-only form is turned into a GET request with an empty header map, so both
        // overloads reach the delegate through the same path.
        return shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap<String, String>()));
    }

    @Override
    public void onReceivedHttpError(
        WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Both the failed request and the error response are wrapped, so the delegate sees only
        // its own interface types.
        mDelegate.onReceivedHttpError(mWebView, wrapWebResourceRequest(request), wrapWebResourceResponse(errorResponse));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The delegate gets only the web view, not the handler or the error, so proceeding or
        // cancelling is left to super.
        mDelegate.onReceivedSslError(mWebView);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Same short-circuit as URL loading: a key event the delegate consumes never reaches
        // super.
        if (mDelegate.shouldOverrideKeyEvent(mWebView, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }
}
