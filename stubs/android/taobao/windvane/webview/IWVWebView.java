/*
 * Stand-in for the web container SDK's web view interface (no registry serves the SDK): the
 * members the app's code calls on a web view. The web views themselves are the web part's.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    Context getContext();

    Context _getContext();

    View getView();

    boolean _post(Runnable action);

    void loadUrl(String url);

    String getUrl();

    void refresh();

    boolean back();

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void fireEvent(String event, String data);

    String getDataOnActive();

    void setDataOnActive(String data);

    void showLoadingView();

    void hideLoadingView();

    void clearCache();

    void addJsObject(String name, Object object);

    Object getJsObject(String name);

    String getUserAgentString();

    void setUserAgentString(String ua);

    boolean canUseUrlConfig();

    void setUrlConfigSwitch(boolean on);

    boolean canUseGlobalUrlConfig();

    void setGlobalUrlConfigSwitch(boolean on);

    int getPageLoadedCount();

    boolean allowAllOpen();

    void setAllowAllOpen(boolean allow);
}
