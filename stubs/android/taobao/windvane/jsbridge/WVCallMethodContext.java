// Stand-in for the web container's parsed bridge call: object, method, token and params.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    /** The method object the call resolved to, if any. */
    public Object method;
    public String token;
    public String params;
    /** Answer callbacks a caller outside a web page (a Weex page) hands in. */
    public IJsApiSucceedCallBack succeedCallBack;
    public IJsApiFailedCallBack failedCallBack;
    /** Where the call's answer goes. */
    WVCallBackContext callback;
}
