// Stand-in for the web container's client of Android's WebView: a page's "hybrid://" navigation
// is a bridge call; page start and finish go to the loading view and the event service.
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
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
        if (view instanceof WVWebView) {
            ((WVWebView) view).getWvUIModel().pageStarted();
            WVEventService.getInstance().onEvent(1001, new WVEventContext((IWVWebView) view, url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof WVWebView) {
            ((WVWebView) view).getWvUIModel().hideLoadingView();
            ((WVWebView) view).pageLoadedCount++;
            WVEventService.getInstance().onEvent(1002, new WVEventContext((IWVWebView) view, url));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WVWebView) {
            ((WVWebView) view).getWvUIModel().loadErrorPage();
            WVEventService.getInstance().onEvent(1005, new WVEventContext((IWVWebView) view, failingUrl), errorCode, description);
        }
    }
}
