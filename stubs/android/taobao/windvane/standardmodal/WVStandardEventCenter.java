/*
 * Stand-in for the web container's "WVStandardEventCenter" bridge plugin, which the container registers under
 * that name: without the container's native side it answers every call with HY_NO_HANDLER.
 */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class WVStandardEventCenter extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        callback.error(WVResult.RET_NO_METHOD);
        return false;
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
