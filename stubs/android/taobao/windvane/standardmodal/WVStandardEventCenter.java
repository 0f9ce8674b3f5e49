/*
 * Stand-in for the web container's "WVStandardEventCenter" bridge plugin, which the container registers under
 * that name: a page's postNotificationToNative goes to the container's event listeners as page event 3005;
 * other calls answer HY_NO_HANDLER.
 */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;

public class WVStandardEventCenter extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"postNotificationToNative".equals(action)) {
            callback.error(WVResult.RET_NO_METHOD);
            return false;
        }
        WVEventService.getInstance().onEvent(3005, new WVEventContext(mWebView, mWebView == null ? null : mWebView.getUrl()), params);
        callback.success();
        return true;
    }

    /**
     * Sends an event to the pages shown; with no native page host in this build there are none to
     * reach, so the event is only written to the log.
     */
    /** Fires the event into the given page. */
    public static void postNotificationToJS(android.taobao.windvane.webview.IWVWebView webView, String event, String data) {
        webView.fireEvent(event, data);
    }

    public static void postNotificationToJS(String event, String data) {
        android.util.Log.d("WVStandardEventCenter", "event " + event + ": " + data);
    }
}
