/*
 * Stand-in for the web container SDK's bridge plugin base: a plugin gets its context and web
 * view, answers execute(action, params, callback), and hears the page's lifecycle.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object mWebViewContext;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public void initialize(Context context, IWVWebView webView, Object webViewContext) {
        initialize(context, webView);
        this.mWebViewContext = webViewContext;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
