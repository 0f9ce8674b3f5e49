package com.taobao.browser.internal;

import android.app.Activity;
import android.os.Message;

import com.taobao.browser.BrowserHybridWebView;

/**
 * Handles a browser screen message that the screen itself does not handle.
 */
public interface IBrowserMessageHandler {
    boolean handleMessage(Activity activity, BrowserHybridWebView webView, Message msg);
}
