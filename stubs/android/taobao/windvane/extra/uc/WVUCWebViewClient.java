// Stand-in for the web container's web view client: a page's "hybrid://" navigation is a bridge call.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("hybrid://") && view instanceof IWVWebView) {
            WVJsBridge.getInstance().callMethod((IWVWebView) view, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).pageLoaded();
        }
    }
}
