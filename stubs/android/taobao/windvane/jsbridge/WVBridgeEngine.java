// Stand-in for the web container's "__windvane__" page object: nativeCall("Object.method", params,
// token, url) is a bridge call.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;

public class WVBridgeEngine {
    private final IWVWebView webview;

    public WVBridgeEngine(IWVWebView webview) {
        this.webview = webview;
    }

    /** Whether pages may reach native code through this object. */
    public static boolean canHook() {
        return true;
    }

    @JavascriptInterface
    public void nativeCall(String command, String params, String token, String url) {
        int dot = command == null ? -1 : command.indexOf('.');
        if (dot > 0) {
            WVJsBridge.getInstance().callMethod(webview,
                    "hybrid://" + command.substring(0, dot) + ":" + token + "/" + command.substring(dot + 1) + "?" + params);
        }
    }

    @JavascriptInterface
    public String version() {
        return "1.0";
    }
}
