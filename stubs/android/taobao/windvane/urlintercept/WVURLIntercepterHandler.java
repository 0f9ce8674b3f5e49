// Stand-in for the web container's URL intercepter: may take a URL a web view is about to load.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.webkit.WebView;

public interface WVURLIntercepterHandler {
    boolean doURLIntercept(Context context, WebView webView, String url, WVURLInterceptData.URLInfo urlInfo);
}
