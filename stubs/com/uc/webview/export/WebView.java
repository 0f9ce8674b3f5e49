// Stand-in for the UC web view (com.uc.webview.export): a frame that holds Android's own WebView
// and hands each call to it. Only the members the app calls.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView inner;
    private WebViewClient client;
    private WebChromeClient chromeClient;
    private boolean destroyed;
    private final com.uc.webview.export.extension.UCExtension extension = new com.uc.webview.export.extension.UCExtension();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inner = new android.webkit.WebView(context);
        // Android's WebView starts with JavaScript off, but this stub turns it on for every view
        // at construction, so pages run scripts even if the app never enables them through
        // getSettings.
        inner.getSettings().setJavaScriptEnabled(true);
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the callbacks overridden below reach the app's WebViewClient. HTTP errors, HTTP
        // auth requests, visited-history updates, key and input events and scale changes are never
        // passed on, whereas a real web view reports them to its client.
        inner.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client != null && client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (client != null) client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (client != null) client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                if (client != null) client.onLoadResource(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return client == null ? null : client.shouldInterceptRequest(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client == null ? null : client.shouldInterceptRequest(WebView.this, new WebResourceRequest(request.getMethod(),
                        request.getRequestHeaders(), request.getUrl(), request.hasGesture(), request.isForMainFrame()));
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                if (client != null) client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
                if (client != null) client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
                else handler.cancel();
            }

            @Override
            public void onFormResubmission(android.webkit.WebView view, android.os.Message dontResend, android.os.Message resend) {
                if (client != null) client.onFormResubmission(WebView.this, dontResend, resend);
            }
        });
        // Only these chrome callbacks reach the app's WebChromeClient. Any other chrome event,
        // such as a geolocation or permission request, gets Android's default handling and never
        // reaches the app's client.
        inner.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (chromeClient != null) chromeClient.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (chromeClient != null) chromeClient.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return chromeClient != null && chromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return chromeClient != null && chromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                return chromeClient != null && chromeClient.onConsoleMessage(message);
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return chromeClient != null && chromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<android.net.Uri[]> callback, FileChooserParams params) {
                return chromeClient != null && chromeClient.onShowFileChooser(WebView.this, callback, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return params.getMode(); }
                    public String[] getAcceptTypes() { return params.getAcceptTypes(); }
                    public boolean isCaptureEnabled() { return params.isCaptureEnabled(); }
                    public CharSequence getTitle() { return params.getTitle(); }
                    public String getFilenameHint() { return params.getFilenameHint(); }
                    public android.content.Intent createIntent() { return params.createIntent(); }
                });
            }

            @Override
            public void onShowCustomView(android.view.View view, CustomViewCallback callback) {
                if (chromeClient != null) chromeClient.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                if (chromeClient != null) chromeClient.onHideCustomView();
            }
        });
    }

    public static class HitTestResult {
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        public static final int SRC_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result == null ? android.webkit.WebView.HitTestResult.UNKNOWN_TYPE : result.getType();
        }

        public String getExtra() {
            return result == null ? null : result.getExtra();
        }
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(inner.getHitTestResult());
    }

    public void postUrl(String url, byte[] postData) {
        inner.postUrl(url, postData);
    }

    /** The Android WebView this stand-in draws with. */
    public android.webkit.WebView getCoreView() {
        return inner;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    public WebSettings getSettings() {
        return new WebSettings(inner.getSettings());
    }

    public void loadUrl(String url) {
        inner.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        inner.loadUrl(url, headers);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        inner.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        inner.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        inner.addJavascriptInterface(object, name);
    }

    public String getUrl() {
        return inner.getUrl();
    }

    public String getTitle() {
        return inner.getTitle();
    }

    public boolean canGoBack() {
        return inner.canGoBack();
    }

    public void goBack() {
        inner.goBack();
    }

    public void reload() {
        inner.reload();
    }

    public void stopLoading() {
        inner.stopLoading();
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(inner.copyBackForwardList());
    }

    public void setDownloadListener(DownloadListener listener) {
        inner.setDownloadListener(listener);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        inner.setVerticalScrollbarOverlay(overlay);
    }

    public void clearCache(boolean includeDiskFiles) {
        inner.clearCache(includeDiskFiles);
    }

    public void onPause() {
        inner.onPause();
    }

    public void onResume() {
        inner.onResume();
    }

    public void pauseTimers() {
        inner.pauseTimers();
    }

    public void resumeTimers() {
        inner.resumeTimers();
    }

    public void destroy() {
        destroyed = true;
        inner.destroy();
    }

    public boolean isDestroied() {
        return destroyed;
    }

    /** The UC core's extension object, which keeps the app's cached-file client. */
    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        return extension;
    }

    public void removeJavascriptInterface(String name) {
        inner.removeJavascriptInterface(name);
    }
}
