/*
 * Stand-in for the web container SDK's callback of one bridge call: success and error hand the
 * result, as JSON, to the page of the web view the call came from.
 */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null);
    }

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        success((result == null ? new WVResult() : result).toJsonString(WVResult.SUCCESS));
    }

    public void success(String result) {
        callPage("onSuccess", result);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        error(result == null ? new WVResult().toJsonString() : result.toJsonString());
    }

    public void error(String result) {
        callPage("onFailure", result);
    }

    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    public void fireEvent(String event, String data) {
        if (webview != null) {
            webview.fireEvent(event, data);
        }
    }

    private void callPage(String function, String result) {
        if (webview == null) {
            return;
        }
        String json = result == null || result.length() == 0 ? "{}" : result;
        webview.evaluateJavascript("javascript:window.WindVane&&window.WindVane." + function + "("
                + (token == null ? "0" : token) + "," + JSONObject.quote(json) + ");");
    }
}
