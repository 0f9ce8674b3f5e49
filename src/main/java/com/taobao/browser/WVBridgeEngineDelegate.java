package com.taobao.browser;

import android.taobao.windvane.jsbridge.WVBridgeEngine;
import android.taobao.windvane.webview.IWVWebView;

/**
 * The "__windvane__" object of the browser's web view: a page's nativeCall reaches the bridge.
 */
class WVBridgeEngineDelegate extends WVBridgeEngine {
    WVBridgeEngineDelegate(IWVWebView webView) {
        super(webView);
    }
}
