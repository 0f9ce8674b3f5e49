// Stand-in for the web container's web view client: a page's "hybrid://" navigation is a bridge call.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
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
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getWvUIModel().pageStarted();
            WVEventService.getInstance().onEvent(1001, new WVEventContext((IWVWebView) view, url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getWvUIModel().hideLoadingView();
            ((WVUCWebView) view).pageLoaded();
            WVEventService.getInstance().onEvent(1002, new WVEventContext((IWVWebView) view, url));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).getWvUIModel().loadErrorPage();
        }
        if (view instanceof IWVWebView) {
            WVEventService.getInstance().onEvent(1005, new WVEventContext((IWVWebView) view, failingUrl), errorCode, description);
        }
    }
}
