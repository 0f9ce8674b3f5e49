// Stand-in for the web container's UC extension client, bound to its web view.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.extension.UCClient;

public class WVUCClient extends UCClient {
    protected IWVWebView webView;

    public WVUCClient(IWVWebView webView) {
        this.webView = webView;
    }
}
