/*
 * Sits between two web engines, the platform WebView and the UC WebView, and a delegate client for
 * each, passing page, error, input and request callbacks to the delegate that matches the view's
 * runtime type. The adapters from getWebViewClient and getUcWebViewClient are the clients an
 * engine actually calls. They forward into this holder, which then forwards to mWebViewClient or
 * mUcWebViewClient. Resource requests pass three stages in order: a configurable forbidden-URL
 * regex answered with 403, then the shared web cache, then the delegate. Page start and finish
 * share pageLoadTime to report a load-duration event. The holder subscribes to configuration when
 * it is constructed and is unsubscribed by destroy.
 */
package com.tmall.ighw.wc.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Pair;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.configcenter.IConfigListener;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.WVUtils;
import com.tmall.ighw.wc.WebViewFactory;
import com.tmall.ighw.wc.cache.WebCacherManager;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client端回调
 */
public class WebViewClientHolder implements IConfigListener {
    /**
     * Configuration key whose value is the regex that forbidden() tests against request URLs; it
     * is also the only key onConfigChanged reacts to.
     */
    private static final String CONFIG_FORBIDDEN_REGEX = "config_webview_url_forbidden_regex";
    /**
     * Key in the load event's argument map under which the URL's second split part is stored, and
     * only when that part is non-empty.
     */
    private static final String ARGS_REQ_PARAM = "reqParams";
    /**
     * Key in the load event's argument map holding the elapsed milliseconds between page start and
     * finish, as a decimal string.
     */
    private static final String ARGS_DURATION = "duration";
    /**
     * Delegate for UC engine views; dispatch reaches it only when the view is a UC WebView and
     * this field is non-null.
     */
    private WVUCWebViewClient mUcWebViewClient;
    /**
     * Delegate for platform engine views; checked before the UC delegate in every method that
     * dispatches on an IWVWebView.
     */
    private WVWebViewClient mWebViewClient;
    /**
     * elapsedRealtime at the last onPageStarted, or 0 when no start is pending; onPageFinished
     * reports an event only when it is positive and then resets it to 0.
     */
    private long pageLoadTime;
    /**
     * Current forbidden-URL pattern, refreshed by onConfigChanged; when null or empty, forbidden()
     * blocks nothing.
     */
    private String urlForbiddenRegex;
    /**
     * Set by the first onPageFinished so that setDebugEnable runs only once for each holder.
     */
    private boolean debugSet;

    private final Context mContext;

    /**
     * Keeps the given platform delegate and creates a default UC delegate, so both delegate fields
     * start non-null.
     */
    public WebViewClientHolder(Context context, WVWebViewClient client) {
        this.mWebViewClient = client;
        this.mUcWebViewClient = new WVUCWebViewClient(context);
        this.mContext = context;
        init();
    }

    /**
     * Keeps the given UC delegate and creates a default platform delegate in its place.
     */
    public WebViewClientHolder(Context context, WVUCWebViewClient client) {
        this.mUcWebViewClient = client;
        this.mWebViewClient = new WVWebViewClient(context);
        this.mContext = context;
        init();
    }

    /**
     * Creates default delegates for both engines.
     */
    public WebViewClientHolder(Context context) {
        this.mWebViewClient = new WVWebViewClient(context);
        this.mUcWebViewClient = new WVUCWebViewClient(context);
        this.mContext = context;
        init();
    }

    //取消订阅
    public void destroy() {
        // Without this call the Configuration singleton keeps its reference to this listener and
        // goes on delivering changes to it.
        Configuration.getInstance().removeListener(this);
    }

    @Override
    public void onConfigChanged(String key, String value) {
        // The passed value is ignored; the current value is re-read from Configuration, which lets
        // init call this with a null value to load the initial pattern.
        switch (key) {
            case CONFIG_FORBIDDEN_REGEX:
                // When the key has no configured value, a built-in default pattern anchored at the
                // start of http and https URLs is used instead.
                urlForbiddenRegex = Configuration.getInstance().getConfigOrDefault(key, "^http(s)?://www.(baidu|qq).com");
                Logger.debug("WebView", "Config", "url forbidden regex: " + urlForbiddenRegex);
                return;
            default:
                return;
        }
    }

    private void init() {
        // Subscribing first and then reading at once means the pattern is set before the first
        // intercept, and any later change replaces it.
        Configuration.getInstance().addListener(CONFIG_FORBIDDEN_REGEX, this);
        onConfigChanged(CONFIG_FORBIDDEN_REGEX, null);
    }

    /**
     * The platform WebView check comes first; a view of neither type, a null view, or a null
     * delegate for the matching engine yields false, so the engine goes on loading the URL itself.
     */
    public boolean shouldOverrideUrlLoading(IWVWebView webView, String url) {
        if(webView instanceof WebView && mWebViewClient != null) {
            return mWebViewClient.shouldOverrideUrlLoading((WebView)webView, url);
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return mUcWebViewClient.shouldOverrideUrlLoading((com.uc.webview.export.WebView)webView, url);
        }
        return false;
    }

    public void onPageStarted(IWVWebView webView, String url, Bitmap favicon) {
        Logger.debug("WebView", "Load", "page start: " + url);
        // Taken before the delegate is called; a second start before a finish overwrites it, so
        // the duration counts from the most recent start.
        this.pageLoadTime = SystemClock.elapsedRealtime();
        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.onPageStarted((WebView)webView, url, favicon);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onPageStarted((com.uc.webview.export.WebView)webView, url, favicon);
        }
    }

    private void setDebugEnable(IWVWebView webView) {
        boolean debug = WebViewFactory.isDebug();
        // Both setters are static calls, so the flag applies to the engine as a whole and not only
        // to this view. The UC branch is checked before the platform WVWebView branch.
        if (webView instanceof WVUCWebView) {
            Logger.debug("WebView", "Init", "set debuggable for uc web view: " + debug);
            WVUCWebView.setWebContentsDebuggingEnabled(debug);
        } else if (webView instanceof WVWebView && AndroidUtils.isAtLeast(webView.getContext(), android.os.Build.VERSION_CODES.KITKAT)) {
            Logger.debug("WebView", "Init", "set debuggable for chromium web view: " + debug);
            WVWebView.setWebContentsDebuggingEnabled(debug);
        }
    }

    public void onPageFinished(IWVWebView webView, String url) {
        // Debugging is set on the first finish rather than at construction, because it needs a
        // view to decide which engine's setter to call.
        if(!debugSet) {
            debugSet = true;
            setDebugEnable(webView);
        }

        // A finish with no pending start, such as a second finish for the same load, only logs and
        // sends no event. Example: a start at 10000 ms and a finish at 10450 ms put "450" under
        // duration.
        if (this.pageLoadTime > 0) {
            Map<String, String> args = new HashMap<String, String>();
            args.put(ARGS_DURATION, String.valueOf(SystemClock.elapsedRealtime() - this.pageLoadTime));

            // The first part of the split URL becomes the event's page argument. The second part
            // is added under reqParams only when it is non-empty.
            Pair<String, String> urlQueryPair = UrlUtils.splitQuery(url);
            if(!TextUtils.isEmpty(urlQueryPair.second)) {
                args.put(ARGS_REQ_PARAM, urlQueryPair.second);
            }

            //页面加载UT事件
            Logger.utEvent("WebView", "Load", 19999, urlQueryPair.first, null, null, args);
            // Clearing the start time makes the event fire at most once for each start.
            this.pageLoadTime = 0L;
        } else {
            Logger.debug("WebView", "Load", "page finish: " + url);
        }

        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.onPageFinished((WebView)webView, url);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onPageFinished((com.uc.webview.export.WebView)webView, url);
        }
    }

    /**
     * This callback exists only on the UC engine, so it goes straight to the UC delegate without a
     * view type check.
     */
    public void onRestoreSnapshotFileCompleted() {
        if(mUcWebViewClient != null) {
            mUcWebViewClient.onRestoreSnapshotFileCompleted();
        }
    }

    public void onLoadResource(IWVWebView webView, String url) {
        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.onLoadResource((WebView)webView, url);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onLoadResource((com.uc.webview.export.WebView)webView, url);
        }
    }

    /**
     * Returns a 403 holder when the pattern is found anywhere in the URL (find, not a whole-string
     * match), otherwise null. The pattern is compiled on each call, so a config change takes
     * effect on the next request; a malformed pattern makes Pattern.compile throw
     * PatternSyntaxException out of the intercept callback.
     */
    private WebResourceResponseHolder forbidden(String url) {
        if(!TextUtils.isEmpty(urlForbiddenRegex)) {
            Pattern pattern = Pattern.compile(urlForbiddenRegex);
            Matcher matcher = pattern.matcher(url);
            if(matcher.find()) {
                // 禁止加载
                String mimeType = MimeTypeParser.getInstance().getMimeType(UrlUtils.getExtension(url));
                Logger.debug("WebView", "Intercept", "url forbidden: " + url);
                return new WebResourceResponseHolder(mimeType, "UTF-8", 403, "Forbidden", null, null);
            }
        }
        return null;
    }

    /**
     * Returns whatever the shared web cache yields for this URL, method and headers. The adapters
     * serve a non-null result before consulting the delegate; the one-argument intercept passes
     * null method and headers.
     */
    private WebResourceResponseHolder loadFromCache(String url, String method, Map<String, String> requestHeaders) {
        //拦截逻辑，优先级高于从webView定义的Intercept返回值
        return WebCacherManager.getWebCache().loadFromCache(url, method, requestHeaders);
    }

    /**
     * Last stage of the URL-only intercept path. The delegate's engine-specific response is
     * wrapped by WebResourceResponseHolder.from, and null is returned when no delegate matches the
     * view.
     */
    public WebResourceResponseHolder shouldInterceptRequest(IWVWebView webView, String url) {
        if(webView instanceof WebView && mWebViewClient != null) {
            return WebResourceResponseHolder.from(mWebViewClient.shouldInterceptRequest((WebView)webView, url));
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return WebResourceResponseHolder.from(mUcWebViewClient.shouldInterceptRequest((com.uc.webview.export.WebView)webView, url));
        }
        return null;
    }


    /**
     * Same as the URL-only variant, but the request holder is converted back to the matching
     * engine's request type. A null request is passed on as null.
     */
    public WebResourceResponseHolder shouldInterceptRequest(IWVWebView webView, WebResourceRequestHolder request) {
        if(webView instanceof WebView && mWebViewClient != null) {
            return WebResourceResponseHolder.from(mWebViewClient.shouldInterceptRequest((WebView)webView, request == null ? null : request.toWebResourceRequest()));
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return WebResourceResponseHolder.from(mUcWebViewClient.shouldInterceptRequest((com.uc.webview.export.WebView)webView, request == null ? null : request.toUcWebResourceRequest()));
        }
        return null;
    }


    public void onReceivedError(IWVWebView webView, int errorCode, String description, String failUrl) {
        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.onReceivedError((WebView)webView, errorCode, description, failUrl);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onReceivedError((com.uc.webview.export.WebView)webView, errorCode, description, failUrl);
        }
    }

    public void onFormResubmission(IWVWebView webView, Message dontResend, Message resend) {
        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.onFormResubmission((WebView)webView, dontResend, resend);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onFormResubmission((com.uc.webview.export.WebView)webView, dontResend, resend);
        }
    }

    public void doUpdateVisitedHistory(IWVWebView webView, String url, boolean isReload) {
        if(webView instanceof WebView && mWebViewClient != null) {
            mWebViewClient.doUpdateVisitedHistory((WebView)webView, url, isReload);
            return;
        }
        if(webView instanceof com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.doUpdateVisitedHistory((com.uc.webview.export.WebView)webView, url, isReload);
        }
    }

    /**
     * The SSL, auth and input overloads take engine-typed views, so each goes to its own engine's
     * delegate with no instanceof check.
     */
    public void onReceivedSslError(com.uc.webview.export.WebView ucWebView, SslErrorHandler ucSslErrorHandler, SslError error) {
        if(mUcWebViewClient != null) {
            mUcWebViewClient.onReceivedSslError( ucWebView,  ucSslErrorHandler, error);
        }
    }

    public void onReceivedSslError(WebView webView, android.webkit.SslErrorHandler ucSslErrorHandler, SslError error) {
        if(mWebViewClient != null) {
            mWebViewClient.onReceivedSslError( webView,  ucSslErrorHandler, error);
        }
    }

    public void onReceivedHttpAuthRequest(com.uc.webview.export.WebView ucWebView, HttpAuthHandler ucAuthHandler, String host, String realm) {
        if(mUcWebViewClient != null) {
            mUcWebViewClient.onReceivedHttpAuthRequest( ucWebView,  ucAuthHandler, host, realm);
        }
    }
    public void onReceivedHttpAuthRequest(WebView webView, android.webkit.HttpAuthHandler ucAuthHandler, String host, String realm) {
        if(mWebViewClient != null) {
            mWebViewClient.onReceivedHttpAuthRequest( webView,  ucAuthHandler, host, realm);
        }
    }

    public void onUnhandledInputEvent(com.uc.webview.export.WebView ucWebView, InputEvent event) {
        if(mUcWebViewClient != null) {
            mUcWebViewClient.onUnhandledInputEvent(ucWebView,  event);
        }
    }

    /**
     * Returns false when no delegate matches, so the key event goes on to the view.
     */
    public boolean shouldOverrideKeyEvent(IWVWebView webView, KeyEvent event) {
        if(webView instanceof  WebView && mWebViewClient != null) {
            return mWebViewClient.shouldOverrideKeyEvent((WebView)webView, event);
        }
        if(webView instanceof  com.uc.webview.export.WebView && mUcWebViewClient != null) {
            return mUcWebViewClient.shouldOverrideKeyEvent((com.uc.webview.export.WebView)webView, event);
        }
        return false;
    }

    public void onScaleChanged(IWVWebView webView, float oldScale, float newScale) {
        if(webView instanceof  WebView && mWebViewClient != null) {
            mWebViewClient.onScaleChanged((WebView) webView, oldScale, newScale);
            return;
        }
        if(webView instanceof  com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onScaleChanged((com.uc.webview.export.WebView)webView, oldScale, newScale);
        }
    }

    public void onUnhandledKeyEvent(IWVWebView webView, KeyEvent event) {
        if(webView instanceof  WebView && mWebViewClient != null) {
            mWebViewClient.onUnhandledKeyEvent((WebView)webView, event);
            return;
        }
        if(webView instanceof  com.uc.webview.export.WebView && mUcWebViewClient != null) {
            mUcWebViewClient.onUnhandledKeyEvent((com.uc.webview.export.WebView)webView, event);
        }
    }

    /**
     * Builds the client to install on a UC WebView. Each override casts the view to IWVWebView and
     * calls back into this holder, which applies the forbid, cache and timing logic before
     * reaching mUcWebViewClient. Each call returns a new instance.
     */
    WVUCWebViewClient getUcWebViewClient() {
        return new WVUCWebViewClient(this.mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(com.uc.webview.export.WebView webView, String url) {
                // When the requested URL equals the view's current URL and the view has no parent
                // web view, the shared cache is enabled before navigation is decided.
                if(webView != null && TextUtils.equals(url, webView.getUrl()) && !WVUtils.hasParentWebView(webView)) {
                    WebCacherManager.getWebCache().enableCache();
                }
                return WebViewClientHolder.this.shouldOverrideUrlLoading((IWVWebView) webView, url);
            }

            @Override
            public void onPageStarted(com.uc.webview.export.WebView webView, String url, Bitmap favicon) {
                WebViewClientHolder.this.onPageStarted((IWVWebView) webView, url, favicon);
            }
            @Override
            public void onPageFinished(com.uc.webview.export.WebView webView, String url) {
                WebViewClientHolder.this.onPageFinished((IWVWebView) webView, url);
            }

            @Override
            public void onRestoreSnapshotFileCompleted() {
                WebViewClientHolder.this.onRestoreSnapshotFileCompleted();
            }

            @Override
            public void onLoadResource(com.uc.webview.export.WebView webView, String url) {
                WebViewClientHolder.this.onLoadResource((IWVWebView) webView, url);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebView webView, String url) {
                //如果是禁止加载的url
                WebResourceResponseHolder holder = forbidden(url);
                // A forbidden URL is answered at once, so neither the cache nor the delegate is
                // asked about it.
                if(holder != null) {
                    return holder.toUcWebResourceResponse();
                }

                //从缓存中加载
                holder = loadFromCache(url, null, null);
                if(holder != null) {
                    return holder.toUcWebResourceResponse();
                }

                //从供应商的实现中加载
                holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, url);
                // Null tells the engine to load the resource from the network itself.
                return holder == null ? null : holder.toUcWebResourceResponse();
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(com.uc.webview.export.WebView webView, com.uc.webview.export.WebResourceRequest request) {
                // Wrapping the request lets forbidden, the cache and the delegate share one
                // engine-neutral form.
                WebResourceRequestHolder requestHolder = request == null ? null : new WebResourceRequestHolder(request);

                // With a null request or URL, the forbid and cache stages are skipped and the
                // request goes straight to the delegate.
                if(requestHolder != null && requestHolder.getUrl() != null) {
                    WebResourceResponseHolder holder = forbidden(requestHolder.getUrl().toString());
                    if(holder != null) {
                        return holder.toUcWebResourceResponse();
                    }

                    //从缓存中加载
                    holder = loadFromCache(requestHolder.getUrl().toString(), requestHolder.getMethod(), requestHolder.getRequestHeaders());
                    if(holder != null) {
                        return holder.toUcWebResourceResponse();
                    }
                }

                //从供应商的实现中加载
                WebResourceResponseHolder holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, requestHolder);
                return holder == null ? null : holder.toUcWebResourceResponse();
            }

            @Override
            public void onReceivedError(com.uc.webview.export.WebView webView, int errorCode, String description, String failingUrl) {
                WebViewClientHolder.this.onReceivedError((IWVWebView) webView, errorCode, description, failingUrl);
            }

            @Override
            public void onFormResubmission(com.uc.webview.export.WebView webView, Message dontResend, Message resend) {
                WebViewClientHolder.this.onFormResubmission((IWVWebView) webView, dontResend, resend);
            }
            @Override
            public void doUpdateVisitedHistory(com.uc.webview.export.WebView webView, String url, boolean isReload) {
                WebViewClientHolder.this.doUpdateVisitedHistory((IWVWebView) webView, url, isReload);
            }
            @Override
            public void onReceivedSslError(com.uc.webview.export.WebView webView, SslErrorHandler handler, SslError error) {
                // Passes the UC handler through unchanged, so the delegate decides whether the SSL
                // error is allowed or cancelled.
                WebViewClientHolder.this.onReceivedSslError(webView, handler, error);
            }
            @Override
            public void onReceivedHttpAuthRequest(com.uc.webview.export.WebView webView, HttpAuthHandler handler, String host, String realm) {
                WebViewClientHolder.this.onReceivedHttpAuthRequest(webView, handler, host, realm);
            }
            @Override
            public void onUnhandledInputEvent(com.uc.webview.export.WebView webView, InputEvent event) {
                WebViewClientHolder.this.onUnhandledInputEvent(webView, event);
            }
            @Override
            public boolean shouldOverrideKeyEvent(com.uc.webview.export.WebView webView, KeyEvent event) {
                return WebViewClientHolder.this.shouldOverrideKeyEvent((IWVWebView) webView, event);
            }
            @Override
            public void onScaleChanged(com.uc.webview.export.WebView webView, float oldScale, float newScale) {
                WebViewClientHolder.this.onScaleChanged((IWVWebView) webView, oldScale, newScale);
            }
            @Override
            public void onUnhandledKeyEvent(com.uc.webview.export.WebView webView, KeyEvent event) {
                WebViewClientHolder.this.onUnhandledKeyEvent((IWVWebView) webView, event);
            }
        };
    }

    /**
     * Builds the client to install on a platform WebView, mirroring the UC adapter. Each override
     * routes through this holder and then to mWebViewClient, and each call returns a new instance.
     */
    WVWebViewClient getWebViewClient() {
        return new WVWebViewClient(mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same rule as the UC adapter: loading the view's current URL in a view with no
                // parent web view enables the shared cache first.
                if(view != null && TextUtils.equals(url, view.getUrl()) && !WVUtils.hasParentWebView(view)) {
                    WebCacherManager.getWebCache().enableCache();
                }
                return WebViewClientHolder.this.shouldOverrideUrlLoading((IWVWebView) view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewClientHolder.this.onPageStarted((IWVWebView) view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewClientHolder.this.onPageFinished((IWVWebView) view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                WebViewClientHolder.this.onLoadResource((IWVWebView) view, url);
            }
            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                //如果是禁止加载的url
                WebResourceResponseHolder holder = forbidden(url);
                if(holder != null) {
                    return holder.toNativeWebResourceResponse();
                }

                //从缓存中加载
                holder = loadFromCache(url, null, null);
                if(holder != null) {
                    return holder.toNativeWebResourceResponse();
                }

                //从供应商的实现中加载
                holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, url);
                return holder == null ? null : holder.toNativeWebResourceResponse();
            }
            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // The platform request is wrapped so the same forbid and cache logic as the UC
                // path can run on it.
                WebResourceRequestHolder requestHolder = request == null ? null : new WebResourceRequestHolder(request);
                if(requestHolder != null && requestHolder.getUrl().toString() != null) {
                    WebResourceResponseHolder holder = forbidden(requestHolder.getUrl().toString());
                    if(holder != null) {
                        return holder.toNativeWebResourceResponse();
                    }

                    //从缓存中加载
                    holder = loadFromCache(requestHolder.getUrl().toString(), requestHolder.getMethod(), requestHolder.getRequestHeaders());
                    if(holder != null) {
                        return holder.toNativeWebResourceResponse();
                    }
                }

                //从供应商的实现中加载
                WebResourceResponseHolder holder = WebViewClientHolder.this.shouldInterceptRequest((IWVWebView) webView, requestHolder);
                // A null holder from the delegate turns into a null response, so the platform
                // engine loads the request itself.
                return holder == null ? null : holder.toNativeWebResourceResponse();
            }
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                WebViewClientHolder.this.onReceivedError((IWVWebView) webView, errorCode, description, failingUrl);
            }

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
                WebViewClientHolder.this.onFormResubmission((IWVWebView) webView, dontResend, resend);
            }
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                WebViewClientHolder.this.doUpdateVisitedHistory((IWVWebView) webView, url, isReload);
            }
            @Override
            public void onReceivedSslError(WebView webView, android.webkit.SslErrorHandler handler, SslError error) {
                // The platform SSL handler is passed unchanged to the platform delegate.
                WebViewClientHolder.this.onReceivedSslError(webView, handler, error);
            }
            @Override
            public void onReceivedHttpAuthRequest(WebView webView, android.webkit.HttpAuthHandler handler, String host, String realm) {
                WebViewClientHolder.this.onReceivedHttpAuthRequest(webView, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return WebViewClientHolder.this.shouldOverrideKeyEvent((IWVWebView) view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                WebViewClientHolder.this.onUnhandledKeyEvent((IWVWebView) view, event);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                WebViewClientHolder.this.onScaleChanged((IWVWebView) view, oldScale, newScale);
            }
        };
    }

    /**
     * Replaces the platform delegate that dispatch uses from then on. Passing null makes
     * platform-view callbacks do nothing and return false or null.
     */
    public void setWebViewClient(WVWebViewClient client) {
        this.mWebViewClient = client;
    }
    /**
     * Replaces the UC delegate; also called by onRestoreSnapshotFileCompleted, which does nothing
     * when this is null.
     */
    public void setWebViewClient(WVUCWebViewClient client) {
        this.mUcWebViewClient = client;
    }
}
