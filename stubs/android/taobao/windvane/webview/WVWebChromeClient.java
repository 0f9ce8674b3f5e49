// Stand-in for the web container's chrome client of Android's WebView: a prompt whose default
// value is "wv_hybrid:" carries a bridge call.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if ("wv_hybrid:".equals(defaultValue) && view instanceof IWVWebView) {
            WVJsBridge.getInstance().callMethod((IWVWebView) view, message);
            result.confirm("");
            return true;
        }
        return false;
    }
}
