package com.taobao.cun.pha.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

/** The web container's view that PHA pages are shown in. */
public class PHAWVUCWebView extends WVUCWebView {

    public PHAWVUCWebView(Context context) {
        super(context);
    }
}
