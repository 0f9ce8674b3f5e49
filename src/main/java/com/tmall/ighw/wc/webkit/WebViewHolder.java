/*
 * Wraps either a UC-based or a Chromium-based WindVane web view as the single full-size child of a
 * FrameLayout and forwards IWVWebView and web-view calls to it, choosing the engine-specific call
 * with instanceof checks. Construction runs initWebView, which builds the engine as an anonymous
 * subclass that intercepts evaluateJavascript and handleMessage, then init registers the two
 * JavaScript bridge objects, the client holders and a command executor. Every script the engine
 * evaluates is parsed, and WindVane success or failure callbacks and fireEvent calls are reported
 * to WVBridgeMonitor. Attaching and detaching register and unregister the command executor unless
 * the holder sits inside another web view, and destroy, onPause and onResume pass through to the
 * engine.
 */
package com.tmall.ighw.wc.webkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.R;
import com.tmall.ighw.wc.RequestCode;
import com.tmall.ighw.wc.WVBridgeEngineDelegate;
import com.tmall.ighw.wc.WVUtils;
import com.tmall.ighw.wc.WebViewContainer;
import com.tmall.ighw.wc.WebViewFragment;
import com.tmall.ighw.wc.cache.WebCacherManager;
import com.tmall.ighw.wc.cmd.CmdExecuter;
import com.tmall.ighw.wc.cmd.WebCommmandManager;
import com.tmall.ighw.wc.monitor.WVBridgeMonitor;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.extension.UCExtension;

import java.util.Locale;

public class WebViewHolder extends FrameLayout implements IWVWebView {
    private static final String NAMESPACE = "WebView";
    /**
     * Set once by initWebView; most methods dereference it or dispatch on its concrete type, so
     * they assume construction has finished.
     */
    private IWVWebView mWebView;
    /**
     * Obtained from WebCommmandManager in init and bound to this holder only while it is attached
     * to a window.
     */
    private CmdExecuter cmdExecuter;
    /**
     * Kept so that onActivityResult can deliver a file-chooser result to the chrome client's
     * pending callback.
     */
    private WebChromeClientHolder mChromeClient;
    /**
     * Kept so that notifyError can inject errors into it and destroy can release it, and so that a
     * replacement client can destroy the old one.
     */
    private WebViewClientHolder mWebViewClient;
    /**
     * Prefixes matched by onJavascriptEvaluate to recognise bridge callback scripts; a script
     * starting with either SUCCESS prefix counts as a success, and one starting with either
     * FAILURE prefix counts as a failure.
     */
    private static final String SUCCESS_CALLBACK_PREFIX = "javascript:window.__windvane__&&window.__windvane__.onSuccess&&window.__windvane__.onSuccess";
    private static final String SUCCESS_CALLBACK_PREFIX1 = "javascript:window.WindVane&&window.WindVane.onSuccess";
    private static final String FAILURE_CALLBACK_PREFIX = "javascript:window.__windvane__&&window.__windvane__.onFailure&&window.__windvane__.onFailure";
    private static final String FAILURE_CALLBACK_PREFIX1 = "javascript:window.WindVane&&window.WindVane.onFailure";

    /**
     * Unlike the callback prefixes, this one has no "javascript:" scheme, so it matches only
     * scripts that start directly with the fireEvent expression.
     */
    private static final String EVENT_PREFIX = "window.WindVane && window.WindVane.fireEvent";


    public WebViewHolder(Context context) {
        this(context, (AttributeSet) null);
    }

    public WebViewHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Picks the engine directly and reads no XML attributes.
     */
    public WebViewHolder(Context context, WebKitType type) {
        super(context, null);
        initWebView(context, type);
    }

    public WebViewHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The webview_type attribute is stored as an ordinal of WebKitType and defaults to UC; an
        // out-of-range value makes values()[webViewType] throw.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UniWebView, defStyleAttr, defStyleAttr);
        int webViewType = ta.getInt(R.styleable.UniWebView_webview_type, WebKitType.UC.ordinal());
        ta.recycle();
        initWebView(context, WebKitType.values()[webViewType]);
    }


    private void initWebView(Context context, WebKitType type) {
        switch (type) {
            case UC:
                // The anonymous subclass lets the holder see every script after the engine has
                // evaluated it, and every handler message after the engine has handled it, without
                // changing what the engine returns.
                mWebView = new WVUCWebView(context) {
                    @Override
                    public void evaluateJavascript(String s) {
                        super.evaluateJavascript(s);
                        onJavascriptEvaluate(s);
                    }

                    @Override
                    public boolean handleMessage(Message msg) {
                        boolean result = super.handleMessage(msg);
                        WebViewHolder.this.handleMessage(msg);
                        return result;
                    }
                };

                // Only the UC engine gets the extension client that serves cached files.
                setupUcClient();
                break;
            case CHROMIUM:
                mWebView = new WVWebView(context) {
                    @Override
                    public void evaluateJavascript(String s) {
                        super.evaluateJavascript(s);
                        onJavascriptEvaluate(s);
                    }

                    @Override
                    public boolean handleMessage(Message msg) {
                        boolean result = super.handleMessage(msg);
                        WebViewHolder.this.handleMessage(msg);
                        return result;
                    }
                };
                break;
        }
        // The engine is added before init, because init and the later calls reach the engine
        // through mWebView.
        addView((View) mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        init();
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            // For these two message codes, a loading view that is showing is hidden, but only when
            // the UI model is the fragment's extended model. Both cases fall through to an empty
            // default.
            case 402:
            case 403:
                if (getWVUIModel().isShowLoading() && getWVUIModel() instanceof WebViewFragment.WVUIModelExt) {
                    ((WebViewFragment.WVUIModelExt) getWVUIModel()).doHideLoadingView();
                }

            default:

        }
    }

    private void setupUcClient() {
        // When the UC extension is unavailable, no client is installed and cached-file lookups are
        // not hooked.
        UCExtension ucExtension = ((WVUCWebView) mWebView).getUCExtension();
        if (ucExtension == null) {
            return;
        }

        ucExtension.setClient(new WVUCClient(mWebView) {
            @Override
            public String getCachedFilePath(String urlString) {
                // Resolves a URL to a local cached file through the shared web cache.
                return WebCacherManager.getWebCache().getCachedFilePath(urlString);
            }

        });
    }

    public void setOnClickListener(@Nullable OnClickListener l) {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).setOnClickListener(l);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setOnClickListener(l);
        }
    }

    public void setOnLongClickListener(OnLongClickListener l) {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).setOnLongClickListener(l);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setOnLongClickListener(l);
        }
    }

    public void notifyError(int errorCode, String description, String failingUrl) {

        // Errors for a web view that is no longer alive are dropped.
        if (!isAlive()) {
            return;
        }

        if (mWebViewClient != null) {
            // A new RuntimeException is logged so the entry records the stack of whoever posted
            // the error. The error is then routed through the same client callback that real load
            // errors use.
            Logger.error(NAMESPACE, "Load", String.format(Locale.getDefault(), "post error manually: %d, %s, %s", errorCode, description, failingUrl), new RuntimeException());
            mWebViewClient.onReceivedError(mWebView, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A holder nested inside another web view never registers with the command executor, so
        // only the outermost holder receives commands.
        if (isEmbedWebView()) {
            return;
        }

        if (cmdExecuter != null) {
            cmdExecuter.register(this);
        }
    }

    public boolean isEmbedWebView() {
        return WVUtils.hasParentWebView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isEmbedWebView()) {
            return;
        }

        if (cmdExecuter != null) {
            // Mirrors the registration in onAttachedToWindow, so the executor is bound only while
            // the holder is attached.
            cmdExecuter.unRegister();
        }
    }

    private void init() {
        // "__windvane__" and "__container__" are the names page scripts use to reach the bridge
        // and the container objects.
        addJavascriptInterface(new WVBridgeEngineDelegate(mWebView), "__windvane__");

        WebViewContainer webViewContainer = new WebViewContainer(mWebView);
        addJavascriptInterface(webViewContainer, "__container__");

        // Replaces any clients with fresh holders. setWebViewClient destroys a previous holder if
        // one exists.
        setWebChromeClient(new WebChromeClientHolder(getContext()));
        setWebViewClient(new WebViewClientHolder(getContext()));

        cmdExecuter = WebCommmandManager.getInstance().registerWebviewHolder(this);
    }

    public IWVWebView getCoreWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        Logger.debug(NAMESPACE, "Load", "url: " + url);
        mWebView.loadUrl(url);
    }

    public void reload() {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).reload();
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).reload();
        }
    }

    /**
     * Throws when mWebView is neither engine type, including when it is null.
     */
    public WVUIModel getWVUIModel() {
        if (mWebView instanceof WVWebView) {
            return ((WVWebView) mWebView).getWvUIModel();
        } else if (mWebView instanceof WVUCWebView) {
            return ((WVUCWebView) mWebView).getWvUIModel();
        }

        throw new NullPointerException();
    }

    public boolean isAlive() {
        if (mWebView instanceof WVWebView) {
            return ((WVWebView) mWebView).isAlive();
        } else if (mWebView instanceof WVUCWebView) {
            // The UC engine names this check isLive.
            return ((WVUCWebView) mWebView).isLive();
        }

        throw new NullPointerException();
    }

    public void postUrl(String url, byte[] data) {
        Logger.debug(NAMESPACE, "Load", "url: " + url + ", data:" + data);
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).postUrl(url, data);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).postUrl(url, data);
        }
    }

    public void refresh() {
        mWebView.refresh();
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void evaluateJavascript(String script) {
        mWebView.evaluateJavascript(script);
    }

    public boolean back() {
        return mWebView.back();
    }

    public void fireEvent(String event, String data) {
        mWebView.fireEvent(event, data);
    }

    public String getDataOnActive() {
        return mWebView.getDataOnActive();
    }

    public void setDataOnActive(String data) {
        mWebView.setDataOnActive(data);
    }

    public View getView() {
        return mWebView.getView();
    }

    public void showLoadingView() {
        mWebView.showLoadingView();
    }

    public void hideLoadingView() {
        mWebView.hideLoadingView();
    }

    public void clearCache() {
        mWebView.clearCache();
    }

    public void addJsObject(String name, Object object) {
        mWebView.addJsObject(name, object);
    }

    public Object getJsObject(String name) {
        return mWebView.getJsObject(name);
    }

    public String getUserAgentString() {
        return mWebView.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        mWebView.setUserAgentString(ua);
    }

    public boolean canUseUrlConfig() {
        return mWebView.canUseUrlConfig();
    }

    public void setUrlConfigSwitch(boolean on) {
        mWebView.setUrlConfigSwitch(on);
    }

    public boolean canUseGlobalUrlConfig() {
        return mWebView.canUseGlobalUrlConfig();
    }

    public void setGlobalUrlConfigSwitch(boolean on) {
        mWebView.setGlobalUrlConfigSwitch(on);
    }

    public int getPageLoadedCount() {
        return mWebView.getPageLoadedCount();
    }

    public boolean allowAllOpen() {
        return mWebView.allowAllOpen();
    }

    public void setAllowAllOpen(boolean allow) {
        mWebView.setAllowAllOpen(allow);
    }

    public void removeJavascriptInterface(String name) {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).removeJavascriptInterface(name);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).removeJavascriptInterface(name);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        // On a WVWebView below API 17 nothing is added, so the bridge objects registered in init
        // are missing on those devices.
        if (mWebView instanceof WVWebView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((WVWebView) mWebView).addJavascriptInterface(object, name);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).addJavascriptInterface(object, name);
        }

    }


    public View getCoreView() {
        if (mWebView instanceof WVWebView) {
            // For Chromium the engine is itself the view. For UC the inner core view is returned
            // instead of the wrapper.
            return (WVWebView) mWebView;
        } else if (mWebView instanceof WVUCWebView) {
            return ((WVUCWebView) mWebView).getCoreView();
        }

        throw new NullPointerException();
    }

    public void setDownloadListener(final DownloadListener listener) {

        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).setDownloadListener(listener);
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setDownloadListener(listener == null ? null :
                    new com.uc.webview.export.DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                        }
                    });
        }
    }

    public HitTestResultHolder getHitTestResult() {
        if (mWebView instanceof WVWebView) {
            // Converts the engine-specific hit-test result into the common HitTestResultHolder.
            return HitTestResultHolder.fromAndroidHitTestResult(((WVWebView) mWebView).getHitTestResult());
        } else if (mWebView instanceof WVUCWebView) {
            return HitTestResultHolder.fromUcHitTestResult(((WVUCWebView) mWebView).getHitTestResult());
        }

        throw new NullPointerException();
    }

    public boolean canGoBack() {
        if (mWebView instanceof WVWebView) {
            return ((WVWebView) mWebView).canGoBack();
        } else if (mWebView instanceof WVUCWebView) {
            return ((WVUCWebView) mWebView).canGoBack();
        }

        throw new NullPointerException();
    }

    public void goBack() {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).goBack();
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).goBack();
        }
    }

    public void setWebViewClient(final WebViewClientHolder client) {
        // The previous holder is destroyed only when a different one replaces it, so setting the
        // same client twice keeps it usable.
        if (mWebViewClient != null && mWebViewClient != client) {
            mWebViewClient.destroy();
        }

        if (mWebView instanceof WVWebView) {
            // The field is updated only for a known engine type, so notifyError and destroy keep
            // using the holder that is actually installed.
            mWebViewClient = client;
            ((WVWebView) mWebView).setWebViewClient(client == null ? null : client.getWebViewClient());
        } else if (mWebView instanceof WVUCWebView) {
            mWebViewClient = client;
            ((WVUCWebView) mWebView).setWebViewClient(client == null ? null : client.getUcWebViewClient());
        }

    }

    public void setWebChromeClient(final WebChromeClientHolder client) {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).setWebChromeClient(client == null ? null : client.getWebChromeClient());
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setWebChromeClient(client == null ? null : client.getUcWebChromeClient());
        }

        // Unlike setWebViewClient, the field is stored even when the engine type matches neither
        // branch.
        mChromeClient = client;
    }

    public void destroy() {
        if (mWebViewClient != null) {
            // The client holder is released before the engine, and any failure in the engine's
            // destroy is printed and swallowed.
            mWebViewClient.destroy();
        }

        try {
            if (mWebView instanceof WVWebView) {
                ((WVWebView) mWebView).destroy();
            } else if (mWebView instanceof WVUCWebView) {
                ((WVUCWebView) mWebView).destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onPause() {
        // Throwables from the engine's pause are printed and swallowed; onResume below has no such
        // guard.
        try {
            if (mWebView instanceof WVWebView) {
                ((WVWebView) mWebView).onPause();
            } else if (mWebView instanceof WVUCWebView) {
                ((WVUCWebView) mWebView).onPause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onResume() {
        if (mWebView instanceof WVWebView) {
            ((WVWebView) mWebView).onResume();
        } else if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).onResume();
        }
    }

    public boolean _post(Runnable action) {
        return mWebView._post(action);
    }

    public void evaluateJavascript(String javascript, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(javascript, resultCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request except the file-chooser request goes to the engine. The file-chooser
        // result goes to the chrome client's callback.
        if (requestCode != RequestCode.REQUEST_CODE_CHOOSE_FILE) {
            if (mWebView instanceof WVWebView) {
                ((WVWebView) mWebView).onActivityResult(requestCode, resultCode, data);
            } else if (mWebView instanceof WVUCWebView) {
                ((WVUCWebView) mWebView).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Without a pending callback the result is dropped.
            if (mChromeClient == null || mChromeClient.mFilePathCallback == null) {
                return;
            }

            // The selected URIs are parsed with UC's FileChooserParams helper for both engines.
            // The callback is cleared after one delivery, so each chooser request is answered only
            // once.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            mChromeClient.mFilePathCallback.onReceiveValue(results);
            mChromeClient.mFilePathCallback = null;
        }
    }

    public Context _getContext() {
        return getContext();
    }

    public WebSettingsHolder getWebSettings() {
        // Returns null, rather than throwing, when no engine exists, unlike getWVUIModel and
        // canGoBack.
        if (mWebView == null) {
            return null;
        }

        if (mWebView instanceof WVWebView) {
            return new WebSettingsHolder(((WVWebView) mWebView).getSettings());
        } else if (mWebView instanceof WVUCWebView) {
            return new WebSettingsHolder(((WVUCWebView) mWebView).getSettings());
        }

        throw new NullPointerException();
    }

    private void onJavascriptEvaluate(String script) {
        if (script == null) {
            return;
        }

        // The first "(" marks where the call's arguments start, and every substring below is
        // measured from it or from a comma. Scripts with no "(" are ignored.
        int left = script.indexOf("(");
        if (left == -1) {
            return;
        }

        if (script.startsWith(SUCCESS_CALLBACK_PREFIX) || script.startsWith(SUCCESS_CALLBACK_PREFIX1) ||
                script.startsWith(FAILURE_CALLBACK_PREFIX) || script.startsWith(FAILURE_CALLBACK_PREFIX1)) {
            int index = script.indexOf(",");
            String callId;
            String result;
            try {
                // For example, "…onSuccess('7','{}');" has a quote after "(", so callId is "7"
                // (quotes stripped), and result skips the comma and opening quote and drops the
                // last three characters "');", giving "{}". An unquoted id is taken up to the
                // first comma.
                if (script.substring(left + 1, left + 2).equals("'")) {
                    callId = script.substring(left + 2, index - 1);
                } else {
                    callId = script.substring(left + 1, index);
                }
                result = script.substring(index + 2, script.length() - 3);
            } catch (Exception e) {
                return;
            }
            boolean success = script.startsWith(SUCCESS_CALLBACK_PREFIX) || script.startsWith(SUCCESS_CALLBACK_PREFIX1);
            WVBridgeMonitor.getInstance().onBridgeCallback(callId, result, success);
        } else if (script.startsWith(EVENT_PREFIX)) {
            String func;
            String data;
            String namespace;
            int index;
            try {
                index = script.indexOf(",");
                // For example, "…fireEvent('ev', 'ns',{});" gives func "ev" between the quotes
                // after "(". The second argument, "ns", is taken from three characters past the
                // first comma up to the quote before the last comma. data is taken from just after
                // the last comma, dropping the trailing ");", giving "{}".
                func = script.substring(left + 2, index - 1);

                int last = script.lastIndexOf(",");
                namespace = script.substring(index + 3, last - 1);
                data = script.substring(last + 1, script.length() - 2);
            } catch (Exception e) {
                return;
            }

            // The second quoted argument is passed to the monitor as the namespace, and the text
            // after the last comma as the data.
            WVBridgeMonitor.getInstance().onWebViewEvent(this, func, data, namespace);
        }
    }

}
