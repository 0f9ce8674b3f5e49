package com.taobao.browser;

import com.taobao.cun.jsbridge.HybridCallBack;

/** A page's bridge call, as the web view's prompt hands it on. */
final class HybridCall {
    private HybridCall() {
    }

    static void call(BrowserActivity activity, String call) {
        HybridCallBack.invokeCallMethod(activity.browserWebView, call);
        H5App.idle();
    }
}
