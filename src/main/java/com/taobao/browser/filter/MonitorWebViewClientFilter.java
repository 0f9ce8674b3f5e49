/*
 * Listens for WebView events and traces them under the WebView/Load point: event 1002 records a
 * success, and event 1005 records a failure with the URL, error code and description.
 */
package com.taobao.browser.filter;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

public class MonitorWebViewClientFilter implements WVEventListener {

    public static final String PAGE_NAME = "WebView";
    public static final String MONITOR_POINT_NAME = "Load";

    private static final String SEPARATOR = "$$";

    public void onPageFinished(IWVWebView webView, String url) {
        BundlePlatform.getService(TraceService.class).traceSuccess(PAGE_NAME, MONITOR_POINT_NAME);
    }

    public void onReceivedError(IWVWebView webView, int errorCode, String description, String failingUrl) {

        // A null URL becomes empty so indexOf cannot throw.
        failingUrl = failingUrl == null ? "" : failingUrl;
        int indexOfQuestionMark = failingUrl.indexOf('?');
        // Drops the query, e.g. "a/b?x=1" becomes "a/b"; a '?' at index 0 leaves the URL whole.
        failingUrl = indexOfQuestionMark > 0 ? failingUrl.substring(0, indexOfQuestionMark) : failingUrl;

        BundlePlatform.getService(TraceService.class).traceFail(PAGE_NAME, MONITOR_POINT_NAME, failingUrl, String.valueOf(errorCode), description);

    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... objects) {
        switch (id) {
            case 1002:
                onPageFinished(context.webView, context.url);
                break;
            case 1005:
                // objects[0] must be the int error code and objects[1] the description; the URL
                // comes from the context.
                onReceivedError(context.webView, (int)objects[0], (String)objects[1], context.url);
            default:
                break;
        }
        // Every event returns null.
        return null;
    }
}
