// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/** Stand-in for the chat SDK: its hybrid web view's client, Android's own. */
public class HybridWebViewClient extends WebViewClient {
    protected Context mContext;

    public HybridWebViewClient(Context context) {
        mContext = context;
    }
}
