// Stand-in for the web container's web view over the UC view: it keeps the page's bridge
// objects, passes lifecycle calls to its plugins, and fires events into the page.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.view.View;

import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {
    protected Context context;
    protected WVUCWebViewClient webViewClient;
    private final Map<String, Object> jsObjects = new LinkedHashMap<>();
    private boolean supportDownload = true;
    private DownloadListener downloadListener;
    private String dataOnActive;
    private boolean urlConfig = true;
    private boolean globalUrlConfig = true;
    private boolean allowAllOpen;
    private int pageLoadedCount;
    private WVUIModel uiModel = new WVUIModel(this);

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof WVUCWebViewClient) {
            webViewClient = (WVUCWebViewClient) client;
        }
        super.setWebViewClient(client);
    }

    public void setSupportDownload(boolean support) {
        supportDownload = support;
        super.setDownloadListener(support ? downloadListener : null);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
        super.setDownloadListener(supportDownload ? listener : null);
    }

    /** Goes back in the history when it can; false when there is nothing to go back to. */
    @Override
    public boolean back() {
        if (super.canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void evaluateJavascript(String script) {
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        evaluateJavascript(js, null);
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("javascript:(function(d){var e=document.createEvent('HTMLEvents');e.initEvent('"
                + event + "',false,true);e.param=d;document.dispatchEvent(e);})(" + (data == null ? "{}" : data) + ");");
    }

    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public void onPause() {
        for (Object o : jsObjects.values()) {
            if (o instanceof WVApiPlugin) ((WVApiPlugin) o).onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        for (Object o : jsObjects.values()) {
            if (o instanceof WVApiPlugin) ((WVApiPlugin) o).onResume();
        }
        super.onResume();
    }

    @Override
    public void destroy() {
        for (Object o : jsObjects.values()) {
            if (o instanceof WVApiPlugin) ((WVApiPlugin) o).onDestroy();
        }
        jsObjects.clear();
        super.destroy();
    }

    /** Destroys the UC core under the view; here the same as destroy(). */
    public void coreDestroy() {
        destroy();
    }

    public void onLowMemory() {
    }

    public WVUIModel getWvUIModel() {
        return uiModel;
    }

    public void setWvUIModel(WVUIModel model) {
        uiModel = model;
    }

    /** The core in use: 3 is the UC core, which this stand-in always reports ready. */
    public static int getCoreType() {
        return 3;
    }

    public boolean isLive() {
        return !isDestroied();
    }

    /** Messages of the web view's handler; none is handled here. */
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

    /** A callback context for events sent to the page outside a bridge call. */
    public WVCallBackContext getWVCallBackContext() {
        return new WVCallBackContext(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object o : jsObjects.values()) {
            if (o instanceof WVApiPlugin) ((WVApiPlugin) o).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Context _getContext() {
        return context;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    @Override
    public boolean canUseUrlConfig() {
        return urlConfig;
    }

    @Override
    public void setUrlConfigSwitch(boolean on) {
        urlConfig = on;
    }

    @Override
    public boolean canUseGlobalUrlConfig() {
        return globalUrlConfig;
    }

    @Override
    public void setGlobalUrlConfigSwitch(boolean on) {
        globalUrlConfig = on;
    }

    @Override
    public int getPageLoadedCount() {
        return pageLoadedCount;
    }

    /** Counts a finished page load; the web view client calls it. */
    void pageLoaded() {
        pageLoadedCount++;
    }

    @Override
    public boolean allowAllOpen() {
        return allowAllOpen;
    }

    @Override
    public void setAllowAllOpen(boolean allow) {
        allowAllOpen = allow;
    }
}
