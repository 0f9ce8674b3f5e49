// Stand-in for the web container's web view over Android's own WebView: like the UC one
// (extra/uc/WVUCWebView), it keeps the page's bridge objects, passes lifecycle calls to its
// plugins and fires events into the page.
package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.view.View;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class WVWebView extends WebView implements IWVWebView, Handler.Callback {
    private final Map<String, Object> jsObjects = new LinkedHashMap<>();
    private WVUIModel wvUIModel = new WVUIModel(this);
    private String dataOnActive;
    private boolean urlConfig = true;
    private boolean globalUrlConfig = true;
    private boolean allowAllOpen;
    private boolean alive = true;
    int pageLoadedCount;

    public WVWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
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
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("javascript:(function(d){var e=document.createEvent('HTMLEvents');e.initEvent('"
                + event + "',false,true);e.param=d;document.dispatchEvent(e);})(" + (data == null ? "{}" : data) + ");");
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
        alive = false;
        super.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object o : jsObjects.values()) {
            if (o instanceof WVApiPlugin) ((WVApiPlugin) o).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    /**
     * Both loading-view calls are empty in this stub, so the WVUIModel's loading view moves only
     * with page start, finish and error; the container's web view shows and hides it on these
     * calls.
     */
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

    @Override
    public boolean allowAllOpen() {
        return allowAllOpen;
    }

    @Override
    public void setAllowAllOpen(boolean allow) {
        allowAllOpen = allow;
    }
}
