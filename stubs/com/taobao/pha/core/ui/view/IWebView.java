// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.ui.view;

import android.view.View;

/** Stand-in for the PHA container SDK: the web view a page shows, made by the app's web view factory. */
public interface IWebView {
    View getView();

    void loadUrl(String url);

    String getUrl();

    void reload();

    void onResume();

    void onPause();

    void destroy();

    void setWebViewClient(IWebViewClient client);

    void setWebChromeClient(IWebChromeClient client);
}
