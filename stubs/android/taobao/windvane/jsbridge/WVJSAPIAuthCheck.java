// Stand-in for the web container's bridge access check: may this web view's page call object.method?
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(IWVWebView webview, String object, String method, String params);
}
