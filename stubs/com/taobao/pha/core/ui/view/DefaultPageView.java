// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.ui.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;

/** Stand-in for the PHA container SDK: a page shown in a web view from the app's web view factory. */
public class DefaultPageView implements IPageView {
    private final IWebView webView;
    private final String pageType;

    private DefaultPageView(IWebView webView, String pageType) {
        this.webView = webView;
        this.pageType = pageType;
    }

    public static IPageView instantiatePageView(AppController controller, PageModel model, String pageType) {
        return new DefaultPageView(PHASDK.adapter().getWebViewFactory().createWebView(controller.getContext(), pageType), pageType);
    }

    public View getView() {
        return webView.getView();
    }

    public void setFragment(AbstractPageFragment fragment) {
    }

    public void setPageViewListener(PageViewListener listener) {
    }

    public void onVisibilityChange(boolean show) {
    }

    public int getScrollY() {
        return webView.getView().getScrollY();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadHtmlOrUrl(String html, String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChange(Configuration newConfig) {
    }

    public Bitmap getPageSnapshot() {
        return null;
    }

    public String getPageKey() {
        return webView.getUrl();
    }

    public String getPageType() {
        return pageType;
    }
}
