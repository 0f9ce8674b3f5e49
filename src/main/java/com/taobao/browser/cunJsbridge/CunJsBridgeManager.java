package com.taobao.browser.cunJsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.cun.jsbridge.HybridCallBack;
import com.uc.webview.export.WebView;

/**
 * A page navigating to "hybrid://Object:token/method?params" is calling the bridge, not leaving.
 */
public class CunJsBridgeManager {
    private static final CunJsBridgeManager INSTANCE = new CunJsBridgeManager();

    public static CunJsBridgeManager getInstance() {
        return INSTANCE;
    }

    public boolean isCunJsbridge(String url) {
        // A null URL is not a bridge call, and the prefix check is case-sensitive.
        return url != null && url.startsWith("hybrid://");
    }

    public void jsBridgeExecute(WebView view, Context context, String url) {
        // Only views that also implement IWVWebView can be dispatched; for any other view the call
        // does nothing.
        if (view instanceof IWVWebView) {
            HybridCallBack.invokeCallMethod((IWVWebView) view, url);
        }
    }
}
