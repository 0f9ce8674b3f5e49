// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the chat SDK: its hybrid web view, Android's own. */
public class XBHybridWebView extends WebView {
    public XBHybridWebView(Context context) {
        super(context);
    }
}
