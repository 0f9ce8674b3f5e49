package com.tmall.ighw.wc.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.tmall.ighw.common.utility.IntentUtils;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.RequestCode;
import com.tmall.ighw.wc.WVMethodContext;
import com.tmall.ighw.wc.monitor.WVBridgeMonitor;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;

public class WebChromeClientHolder {

    /**
     * Delegate for system-engine events; null only if null was passed to a constructor or setter,
     * and every dispatch checks it before use.
     */
    private WVWebChromeClient mWebChromeClient;
    /**
     * Delegate for UC-engine events, under the same null rule as the system delegate.
     */
    private WVUCWebChromeClient mUcWebChromeClient;
    /**
     * Used to build default delegates and adapters, and cast to Activity when a file chooser is
     * launched.
     */
    private final Context mContext;
    /**
     * Callback from the most recent file chooser request, replaced by each request; nothing in
     * this class ever invokes it.
     */
    ValueCallback<Uri[]> mFilePathCallback;

    /**
     * The UC delegate is not supplied here, so it defaults to a fresh instance on the same context
     * and both delegates start non-null unless webViewClient is null.
     */
    public WebChromeClientHolder(Context context, WVWebChromeClient webViewClient) {
        mWebChromeClient = webViewClient;
        mUcWebChromeClient = new WVUCWebChromeClient(context);
        mContext = context;
    }

    /**
     * Mirror of the first constructor: the system delegate defaults to a fresh instance on the
     * same context.
     */
    public WebChromeClientHolder(Context context, WVUCWebChromeClient webViewClient) {
        mUcWebChromeClient = webViewClient;
        mWebChromeClient = new WVWebChromeClient(context);
        mContext = context;
    }

    /**
     * Both delegates are plain default instances, so events are handled with no custom behaviour
     * beyond the bridge reporting and file chooser logic in this class.
     */
    public WebChromeClientHolder(Context context) {
        mWebChromeClient = new WVWebChromeClient(context);
        mUcWebChromeClient = new WVUCWebChromeClient(context);
        mContext = context;
    }

    private static WVMethodContext getMethodContext(String methodCall) {
        // bridge calls look like hybrid://objectName:token/methodName?params
        if (null == methodCall || !methodCall.startsWith("hybrid://")) {
            return null;
        }

        // parse the bridge call
        WVMethodContext ctx = null;
        // Any missing separator makes indexOf return -1, and the following substring throws
        // StringIndexOutOfBoundsException, which is swallowed so malformed input yields null.
        try {
            ctx = new WVMethodContext();
            ctx.url = methodCall;

            int protocolSeperatorIdx = methodCall.indexOf(':', 9);
            ctx.objectName = methodCall.substring(9, protocolSeperatorIdx);

            int pathSeperatorIdx = methodCall.indexOf('/', protocolSeperatorIdx);
            ctx.token = methodCall.substring(protocolSeperatorIdx + 1, pathSeperatorIdx);

            // The query separator is searched only after the path slash, so a '?' inside the
            // object name or token is not mistaken for it. Without '?', params stays unset and the
            // whole tail becomes the method name.
            int queryStringSeperatorIdx = methodCall.indexOf('?', pathSeperatorIdx);
            if (queryStringSeperatorIdx > 0) {
                ctx.methodName = methodCall.substring(pathSeperatorIdx + 1, queryStringSeperatorIdx);
                ctx.params = methodCall.substring(queryStringSeperatorIdx + 1);
            } else {
                ctx.methodName = methodCall.substring(pathSeperatorIdx + 1);
            }

            if (ctx.objectName.length() > 0 && ctx.token.length() > 0 && ctx.methodName.length() > 0) {
                return ctx;
            }
        } catch (StringIndexOutOfBoundsException ignored) {
        }
        return null;
    }

    /**
     * void onProgressChanged(WebView view, int newProgress);
     */
    public void onProgressChanged(IWVWebView view, int newProgress) {
        // The view must be an instance of exactly one engine's WebView class. If it is neither, or
        // the matching delegate is null, the event is dropped without falling back to the other
        // delegate.
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged((android.webkit.WebView) view, newProgress);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onProgressChanged((com.uc.webview.export.WebView) view, newProgress);
        }
    }

    /**
     * void onReceivedTitle(WebView view, String title);
     */
    public void onReceivedTitle(IWVWebView view, String title) {
        // Same type-based dispatch as onProgressChanged: a title from a view of neither engine
        // type is ignored.
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle((android.webkit.WebView) view, title);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedTitle((com.uc.webview.export.WebView) view, title);
        }
    }

    /**
     * void onReceivedIcon(WebView view, Bitmap icon);
     */
    public void onReceivedIcon(IWVWebView view, Bitmap icon) {
        // Dispatches the icon by view type; nothing is forwarded when the matching delegate is
        // null.
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedIcon((android.webkit.WebView) view, icon);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedIcon((com.uc.webview.export.WebView) view, icon);
        }
    }

    /**
     * void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
     */
    public void onReceivedTouchIconUrl(IWVWebView view, String url, boolean precomposed) {
        // Dispatches by view type; the precomposed flag is passed through unchanged.
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onReceivedTouchIconUrl((android.webkit.WebView) view, url, precomposed);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onReceivedTouchIconUrl((com.uc.webview.export.WebView) view, url, precomposed);
        }
    }

    /**
     * void onShowCustomView(View view, CustomViewCallbackHolder callback);
     */
    public void onShowCustomView(View view, CustomViewCallbackHolder callback) {
        // Methods without a view prefer the system client here. The UC adapter sends its own
        // view-less events straight to the UC client, so this path reaches the UC client only
        // after the system client has been set to null.
        if (mWebChromeClient != null) {
            // The holder converts the wrapped callback into the callback type of the delegate it
            // picks, and a null holder stays null.
            mWebChromeClient.onShowCustomView(view, callback != null ? callback.toCustomViewCallback() : null);
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onShowCustomView(view, callback != null ? callback.toUcCustomViewCallback() : null);
        }
    }

    /**
     * void onHideCustomView();
     */
    public void onHideCustomView() {
        // Follows the same order as onShowCustomView, so show and hide reach the same delegate as
        // long as neither field changes between the two calls.
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onHideCustomView();
        }
    }

    /**
     * boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
     */
    public boolean onCreateWindow(IWVWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false tells the engine no new window was created, which is also the answer
        // when no delegate matches the view's type.
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            return mWebChromeClient.onCreateWindow((android.webkit.WebView) view, isDialog, isUserGesture, resultMsg);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            return mUcWebChromeClient.onCreateWindow((com.uc.webview.export.WebView) view, isDialog, isUserGesture, resultMsg);
        }
        // Reached when the view is of neither engine type or its matching delegate is null.
        return false;
    }

    /**
     * void onRequestFocus(WebView view);
     */
    public void onRequestFocus(IWVWebView view) {
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onRequestFocus((android.webkit.WebView) view);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onRequestFocus((com.uc.webview.export.WebView) view);
        }
    }

    /**
     * void onCloseWindow(WebView window);
     */
    public void onCloseWindow(IWVWebView view) {
        if (view instanceof android.webkit.WebView && mWebChromeClient != null) {
            mWebChromeClient.onCloseWindow((android.webkit.WebView) view);
        } else if (view instanceof com.uc.webview.export.WebView && mUcWebChromeClient != null) {
            mUcWebChromeClient.onCloseWindow((com.uc.webview.export.WebView) view);
        }
    }

    /**
     * boolean onJsAlert(com.uc.webview.export.WebView view, String url, String message,
     * com.uc.webview.export.JsResult result);
     */
    public boolean onJsAlert(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        // The overload is picked at compile time from the UC types in the signature, and it
        // consults only the UC delegate, never the system one.
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsAlert(view, url, message, result);
        }
        return false;
    }

    /**
     * boolean onJsAlert(android.webkit.WebView view, String url, String message,
     * android.webkit.JsResult result);
     */
    public boolean onJsAlert(
            android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        // Only the system delegate is consulted; false is returned when it is null.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsAlert(view, url, message, result);
        }
        return false;
    }

    /**
     * boolean onJsConfirm(com.uc.webview.export.WebView view, String url, String message,
     * com.uc.webview.export.JsResult result);
     */
    public boolean onJsConfirm(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        // UC-only dispatch, like the UC onJsAlert overload.
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsConfirm(view, url, message, result);
        }
        return false;
    }

    /**
     * boolean onJsConfirm(android.webkit.WebView view, String url, String message,
     * android.webkit.JsResult result);
     */
    public boolean onJsConfirm(
            android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        // System-only dispatch, like the system onJsAlert overload.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsConfirm(view, url, message, result);
        }
        return false;
    }

    /**
     * boolean onJsPrompt(com.uc.webview.export.WebView view, String url, String message,
     * String defaultValue, com.uc.webview.export.JsPromptResult result);
     */
    public boolean onJsPrompt(
            com.uc.webview.export.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mUcWebChromeClient != null) {
            // The exact default value "wv_hybrid:" marks a bridge call. The message is parsed and
            // reported first, even when parsing fails and the monitor gets null, and the prompt is
            // then still handed to the delegate. No report is made when the UC delegate is null.
            if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
                WVBridgeMonitor.getInstance().onBridgeRequest(getMethodContext(message));
            }
            return mUcWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return false;
    }

    /**
     * boolean onJsPrompt(android.webkit.WebView view, String url, String message,
     * String defaultValue, android.webkit.JsPromptResult result);
     */
    public boolean onJsPrompt(
            android.webkit.WebView view, String url, String message,
            String defaultValue, android.webkit.JsPromptResult result) {
        if (mWebChromeClient != null) {
            // Same bridge reporting as the UC overload, made only when the system delegate is
            // present.
            if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
                WVBridgeMonitor.getInstance().onBridgeRequest(getMethodContext(message));
            }
            return mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return false;
    }

    /**
     * boolean onJsBeforeUnload(com.uc.webview.export.WebView view, String url,
     * String message, com.uc.webview.export.JsResult result);
     */
    public boolean onJsBeforeUnload(
            com.uc.webview.export.WebView view, String url, String message, JsResult result) {
        // UC-only dispatch; false when the UC delegate is null.
        if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return false;
    }

    /**
     * boolean onJsBeforeUnload(android.webkit.WebView view, String url,
     * String message, android.webkit.JsResult result);
     */
    public boolean onJsBeforeUnload(
            android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        // System-only dispatch; false when the system delegate is null.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        return false;
    }

    /**
     * void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallbackHolder callback);
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallbackHolder callback) {
        // The callback holder is converted to the permissions callback type of the delegate
        // chosen, so it must be able to produce both engine types.
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsShowPrompt(
                    origin, callback != null ? callback.toGeolocationPermissionsCallback() : null);
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onGeolocationPermissionsShowPrompt(
                    origin, callback != null ? callback.toUcGeolocationPermissionsCallback() : null);
        }
    }

    /**
     * void onGeolocationPermissionsHidePrompt();
     */
    public void onGeolocationPermissionsHidePrompt() {
        // Uses the same delegate order as the show prompt.
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * boolean onConsoleMessage(ConsoleMessage msg);
     */
    public boolean onConsoleMessage(ConsoleMessage msg) {
        // msg must be non-null because its message is read before any check. Bridge messages are
        // reported here whatever delegate is present, before delegation.
        String message = msg.message();
        if (!TextUtils.isEmpty(message) && message.startsWith("hybrid://")) {
            WVBridgeMonitor.getInstance().onBridgeRequest(getMethodContext(message));
        }

        // A true result from a delegate is returned to the engine unchanged; false when neither
        // delegate exists.
        if (mWebChromeClient != null) {
            return mWebChromeClient.onConsoleMessage(msg);
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.onConsoleMessage(msg);
        }
        return false;
    }

    /**
     * Bitmap getDefaultVideoPoster();
     */
    public Bitmap getDefaultVideoPoster() {
        // Null when neither delegate is present.
        if (mWebChromeClient != null) {
            return mWebChromeClient.getDefaultVideoPoster();
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.getDefaultVideoPoster();
        }
        return null;
    }

    /**
     * View getVideoLoadingProgressView();
     */
    public View getVideoLoadingProgressView() {
        // Null when neither delegate is present.
        if (mWebChromeClient != null) {
            return mWebChromeClient.getVideoLoadingProgressView();
        } else if (mUcWebChromeClient != null) {
            return mUcWebChromeClient.getVideoLoadingProgressView();
        }
        return null;
    }

    /**
     * void getVisitedHistory(ValueCallback<String[]> callback);
     */
    public void getVisitedHistory(final ValueCallback<String[]> callback) {
        // The callback is passed through; when both delegates are null it is never invoked.
        if (mWebChromeClient != null) {
            mWebChromeClient.getVisitedHistory(callback);
        } else if (mUcWebChromeClient != null) {
            mUcWebChromeClient.getVisitedHistory(callback);
        }
    }

    /**
     * void openFileChooser(ValueCallback<Uri> uploadMsg);
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Only the UC delegate is consulted here; the system adapter's own openFileChooser
        // variants go through onShowFileChooser instead.
        if (mUcWebChromeClient != null) {
            mUcWebChromeClient.openFileChooser(uploadMsg);
        }
    }

    /**
     * boolean onShowFileChooser(IWVWebView webView, String acceptType, ValueCallback<Uri[]> filePathCallback,
     * FileChooserParamsHolder fileChooserParams);
     */
    public boolean onShowFileChooser(IWVWebView webView, String acceptType,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParamsHolder fileChooserParams) {
        // A null callback returns false without touching mFilePathCallback.
        if (filePathCallback == null) return false;
        // Stored before the chooser is launched, so the callback is already in place when the
        // activity result arrives. A second request replaces the first callback.
        mFilePathCallback = filePathCallback;

        try {
            // Engine parameters build the intent when present. Otherwise acceptType is used, which
            // is how the legacy openFileChooser paths pass their MIME filter.
            Intent intent = fileChooserParams == null ? IntentUtils.buildIntent(acceptType) : fileChooserParams.createIntent();
            ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "choose"), RequestCode.REQUEST_CODE_CHOOSE_FILE);
            // True tells the engine the callback is now owned here and will be answered later.
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Each call returns a new adapter. It must not be installed as mUcWebChromeClient, because its
     * view events call back into this holder, which would call the adapter again.
     */
    WVUCWebChromeClient getUcWebChromeClient() {
        return new WVUCWebChromeClient(mContext) {
            @Override
            public void onProgressChanged(com.uc.webview.export.WebView view, int newProgress) {
                // The engine's view must implement IWVWebView, or this cast throws
                // ClassCastException; the holder then picks the UC delegate by the view's type.
                WebChromeClientHolder.this.onProgressChanged((IWVWebView) view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.uc.webview.export.WebView view, String title) {
                WebChromeClientHolder.this.onReceivedTitle((IWVWebView) view, title);
            }

            @Override
            public void onReceivedIcon(com.uc.webview.export.WebView view, Bitmap icon) {
                WebChromeClientHolder.this.onReceivedIcon((IWVWebView) view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(com.uc.webview.export.WebView view, String url, boolean precomposed) {
                WebChromeClientHolder.this.onReceivedTouchIconUrl((IWVWebView) view, url, precomposed);
            }

            @Override
            public void onShowCustomView(View view, com.uc.webview.export.WebChromeClient.CustomViewCallback callback) {
                if (mUcWebChromeClient != null) {
                    mUcWebChromeClient.onShowCustomView(view, callback);
                    return;
                }
                // Reached only when the UC delegate is null; the engine callback is wrapped so the
                // holder can convert it for the system delegate.
                WebChromeClientHolder.this.onShowCustomView(view, callback == null ? null : new CustomViewCallbackHolder(callback));
            }

            @Override
            public void onHideCustomView() {
                if (mUcWebChromeClient != null) {
                    mUcWebChromeClient.onHideCustomView();
                    return;
                }
                WebChromeClientHolder.this.onHideCustomView();
            }

            @Override
            public boolean onCreateWindow(com.uc.webview.export.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The holder's false result when no delegate matches is passed back to the engine.
                return WebChromeClientHolder.this.onCreateWindow((IWVWebView) view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onRequestFocus(com.uc.webview.export.WebView view) {
                WebChromeClientHolder.this.onRequestFocus((IWVWebView) view);
            }

            @Override
            public void onCloseWindow(com.uc.webview.export.WebView window) {
                WebChromeClientHolder.this.onCloseWindow((IWVWebView) window);
            }

            @Override
            public boolean onJsAlert(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                // The view and result keep their UC static types, so the UC overload of onJsAlert
                // in the holder is called.
                return WebChromeClientHolder.this.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                return WebChromeClientHolder.this.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(com.uc.webview.export.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Goes through the UC onJsPrompt overload, so "wv_hybrid:" bridge prompts are
                // reported before the UC delegate sees them.
                return WebChromeClientHolder.this.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(com.uc.webview.export.WebView view, String url, String message, JsResult result) {
                return WebChromeClientHolder.this.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, com.uc.webview.export.GeolocationPermissions.Callback callback) {
                if (mUcWebChromeClient != null) {
                    mUcWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
                    return;
                }
                // Reached only without a UC delegate; the wrapped callback is converted by the
                // holder for the system delegate.
                WebChromeClientHolder.this.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new GeolocationPermissionsCallbackHolder(callback));
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                if (mUcWebChromeClient != null) {
                    mUcWebChromeClient.onGeolocationPermissionsHidePrompt();
                    return;
                }
                WebChromeClientHolder.this.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                // Every console message is logged before delegation: ERROR maps to error, DEBUG to
                // debug, TIP and LOG to info, WARNING to warn, and any other level to debug.
                switch (msg.messageLevel()) {
                    case ERROR:
                        Logger.error("WebView", "Console", msg.message());
                        break;
                    case DEBUG:
                        Logger.debug("WebView", "Console", msg.message());
                        break;
                    case TIP:
                        Logger.info("WebView", "Console", msg.message());
                        break;
                    case LOG:
                        Logger.info("WebView", "Console", msg.message());
                        break;
                    case WARNING:
                        Logger.warn("WebView", "Console", msg.message());
                        break;
                    default:
                        Logger.debug("WebView", "Console", msg.message());
                        break;
                }
                // The bridge report is made here only on the direct UC path. The fallback below
                // reports inside the holder's onConsoleMessage instead, so each hybrid message is
                // reported once.
                if (mUcWebChromeClient != null) {
                    String message = msg.message();
                    if (!TextUtils.isEmpty(message) && message.startsWith("hybrid://")) {
                        WVBridgeMonitor.getInstance().onBridgeRequest(getMethodContext(message));
                    }
                    return mUcWebChromeClient.onConsoleMessage(msg);
                }
                // Without a UC delegate, the holder reports and then tries the system delegate.
                return WebChromeClientHolder.this.onConsoleMessage(msg);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (mUcWebChromeClient != null) {
                    return mUcWebChromeClient.getDefaultVideoPoster();
                }
                // Falls back to the holder, which returns the system delegate's poster or null.
                return WebChromeClientHolder.this.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (mUcWebChromeClient != null) {
                    return mUcWebChromeClient.getVideoLoadingProgressView();
                }
                return WebChromeClientHolder.this.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                if (mUcWebChromeClient != null) {
                    mUcWebChromeClient.getVisitedHistory(callback);
                    return;
                }
                WebChromeClientHolder.this.getVisitedHistory(callback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Always forwards, and the holder consults only the UC delegate, so this does
                // nothing when that delegate is null.
                WebChromeClientHolder.this.openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(com.uc.webview.export.WebView webView, ValueCallback<Uri[]> filePathCallback, com.uc.webview.export.WebChromeClient.FileChooserParams fileChooserParams) {
                // acceptType is null here because the engine's parameters carry the filter; null
                // parameters are passed as null, so the holder falls back to
                // IntentUtils.buildIntent(null).
                return WebChromeClientHolder.this.onShowFileChooser((IWVWebView) webView, null, filePathCallback, fileChooserParams == null ? null : new FileChooserParamsHolder(fileChooserParams));
            }
        };
    }

    WVWebChromeClient getWebChromeClient() {
        // Each call returns a new adapter whose overrides all route through the holder. View-less
        // events there try the system delegate first, so it must not be installed as
        // mWebChromeClient through the setter.
        return new WVWebChromeClient(mContext) {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // The engine's view must implement IWVWebView, or this cast throws; dispatch then
                // goes to the system delegate by the view's type.
                WebChromeClientHolder.this.onProgressChanged((IWVWebView) view, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                WebChromeClientHolder.this.onReceivedTitle((IWVWebView) view, title);
            }

            @Override
            public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
                WebChromeClientHolder.this.onReceivedIcon((IWVWebView) view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
                WebChromeClientHolder.this.onReceivedTouchIconUrl((IWVWebView) view, url, precomposed);
            }

            @Override
            public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
                // The engine callback is wrapped so the holder can convert it for whichever
                // delegate it picks.
                WebChromeClientHolder.this.onShowCustomView(view, callback == null ? null : new CustomViewCallbackHolder(callback));
            }

            @Override
            public void onHideCustomView() {
                WebChromeClientHolder.this.onHideCustomView();
            }

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return WebChromeClientHolder.this.onCreateWindow((IWVWebView) view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onRequestFocus(android.webkit.WebView view) {
                WebChromeClientHolder.this.onRequestFocus((IWVWebView) view);
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                WebChromeClientHolder.this.onCloseWindow((IWVWebView) window);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                // Uses the system onJsPrompt overload, which reports "wv_hybrid:" bridge prompts
                // before delegating.
                return WebChromeClientHolder.this.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return WebChromeClientHolder.this.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
                // A null engine callback stays null instead of being wrapped.
                WebChromeClientHolder.this.onGeolocationPermissionsShowPrompt(origin, callback == null ? null : new GeolocationPermissionsCallbackHolder(callback));
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                WebChromeClientHolder.this.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Uses the same level-to-logger mapping as the UC adapter, so every console
                // message is logged before the holder reports bridge calls and delegates.
                switch (consoleMessage.messageLevel()) {
                    case ERROR:
                        Logger.error("WebView", "Console", consoleMessage.message());
                        break;
                    case DEBUG:
                        Logger.debug("WebView", "Console", consoleMessage.message());
                        break;
                    case TIP:
                        Logger.info("WebView", "Console", consoleMessage.message());
                        break;
                    case LOG:
                        Logger.info("WebView", "Console", consoleMessage.message());
                        break;
                    case WARNING:
                        Logger.warn("WebView", "Console", consoleMessage.message());
                        break;
                    default:
                        Logger.debug("WebView", "Console", consoleMessage.message());
                        break;
                }
                // Bridge detection and reporting happen inside the holder, once per message.
                return WebChromeClientHolder.this.onConsoleMessage(consoleMessage);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return WebChromeClientHolder.this.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return WebChromeClientHolder.this.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                WebChromeClientHolder.this.getVisitedHistory(callback);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                // The engine's parameters are wrapped and acceptType is left null, so the chooser
                // intent comes from FileChooserParamsHolder.createIntent.
                return WebChromeClientHolder.this.onShowFileChooser((IWVWebView) webView, null, filePathCallback, fileChooserParams == null ? null : new FileChooserParamsHolder(fileChooserParams));
            }

            // Adapts a single-Uri callback to the array callback used by onShowFileChooser. With
            // no accept type or parameters, the intent comes from IntentUtils.buildIntent(null).
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (uploadMsg == null) return;
                WebChromeClientHolder.this.onShowFileChooser(null, null, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        // Only the first selection is delivered: picking [a, b] yields a, while
                        // null or an empty array yields null.
                        uploadMsg.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
                    }
                }, null);
            }

            // Same single-file adaptation, but with a MIME filter passed as acceptType for
            // IntentUtils.buildIntent.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (uploadMsg == null) return;
                WebChromeClientHolder.this.onShowFileChooser(null, acceptType, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        uploadMsg.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
                    }
                }, null);
            }

            // The capture argument is not forwarded, so only acceptType shapes the chooser intent.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (uploadMsg == null) return;

                WebChromeClientHolder.this.onShowFileChooser(null, acceptType, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        // Keeps the single-file rule of the other variants: the first Uri, or null
                        // when nothing was picked.
                        uploadMsg.onReceiveValue(uris == null || uris.length == 0 ? null : uris[0]);
                    }
                }, null);
            }
        };
    }

    /**
     * Replacing the system delegate with null drops system-view events and sends view-less events
     * to the UC delegate.
     */
    public void setWebChromeClient(WVWebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    /**
     * Replacing the UC delegate with null drops UC-view events, and the UC adapter's view-less
     * overrides then fall back through the holder to the system delegate.
     */
    public void setWebChromeClient(WVUCWebChromeClient webChromeClient) {
        mUcWebChromeClient = webChromeClient;
    }

}
