/*
 * Pairs a native view to embed with the web view that hosts it.
 */
package com.tmall.ighw.wc.embed;

import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

public interface EmbedAndroidView {

    View getView();

    IWVWebView getWebView();
}
