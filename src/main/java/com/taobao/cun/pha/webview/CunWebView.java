/*
 * Adapts the web container's view to the PHA SDK's web view interface: each call goes straight to
 * the wrapped view, and the client setters wrap the SDK's clients in the app's own client classes,
 * passing this adapter along.
 */
package com.taobao.cun.pha.webview;

import android.content.Context;
import android.view.View;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;

/** A PHA page's web view: the web container's view, new or pre-rendered. */
public class CunWebView implements IWebView {

    private final PHAWVUCWebView mWebView;

    public CunWebView(Context context) {
        // Builds a fresh view; the other constructor takes one made earlier, such as a
        // pre-rendered one.
        this(new PHAWVUCWebView(context));
    }

    public CunWebView(PHAWVUCWebView webView) {
        mWebView = webView;
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        // The SDK's client is not set directly; the wrapper gets the view's context, the client
        // and this adapter.
        mWebView.setWebViewClient(new CunWebViewClient(mWebView.getContext(), client, this));
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        mWebView.setWebChromeClient(new CunWebChromeClient(client, this));
    }
}
