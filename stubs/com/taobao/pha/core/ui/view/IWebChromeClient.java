// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

/** Stand-in for the PHA container SDK: hears a page's title, progress, icons and console. */
public interface IWebChromeClient {
    void onReceivedTitle(IWebView webView, String title);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onProgressChanged(IWebView webView, int newProgress);

    void onReceivedIcon(IWebView webView, Bitmap icon);

    void onReceivedTouchIconUrl(IWebView webView, String url, boolean precomposed);
}
