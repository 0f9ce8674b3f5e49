// Stand-in for the web container's chrome client: a prompt whose default value is "wv_hybrid:"
// carries a bridge call.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WebChromeClient {
    protected android.content.Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(android.content.Context context) {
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
