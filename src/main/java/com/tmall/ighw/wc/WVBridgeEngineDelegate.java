/*
 * Intercepts every JavaScript-to-native bridge call, reports it to WVBridgeMonitor, and then lets
 * the base WindVane engine dispatch it. nativeCall turns the command and its arguments into a
 * WVMethodContext for the monitor before delegating. version only re-exposes the base method under
 * both the platform and the UC JavascriptInterface annotations.
 */
package com.tmall.ighw.wc;

import android.taobao.windvane.jsbridge.WVBridgeEngine;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tmall.ighw.wc.monitor.WVBridgeMonitor;

public class WVBridgeEngineDelegate extends WVBridgeEngine {

    private IWVWebView mWebView;

    public WVBridgeEngineDelegate(IWVWebView webview) {
        super(webview);
        mWebView = webview;
    }

    @Override
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void nativeCall(String command, String params, String webviewId, String url) {
        WVBridgeMonitor.getInstance().onBridgeRequest(getMethodContext(command, params, webviewId, url));
        super.nativeCall(command, params, webviewId, url);
    }

    private WVMethodContext getMethodContext(String command, String params, String webviewId, String url) {
        if (TextUtils.isEmpty(command)) {
            return null;
        }

        // This is a literal-dot split: "Obj.method" yields object Obj and method method. An input
        // such as "a" or "a.b.c" yields null, and that null is still passed to the monitor.
        String strs[] = command.split("\\.");
        if (strs.length == 2) {
            WVMethodContext ctx = new WVMethodContext();
            ctx.objectName = strs[0];
            ctx.methodName = strs[1];
            ctx.webview = mWebView;
            ctx.token = webviewId;
            ctx.params = params;
            ctx.url = url;
            return ctx;
        }

        return null;
    }

    @Override
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String version() {
        return super.version();
    }

}
