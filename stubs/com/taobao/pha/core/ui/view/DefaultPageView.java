// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.ui.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;

/**
 * Stand-in for the PHA container SDK: a page shown in a web view from the app's web view factory.
 * The page hears its web view's events through plain clients that leave each one to the web view.
 */
public class DefaultPageView implements IPageView {
    private final IWebView webView;
    private final String pageType;

    private DefaultPageView(IWebView webView, String pageType) {
        this.webView = webView;
        this.pageType = pageType;
        PageClient client = new PageClient();
        webView.setWebViewClient(client);
        webView.setWebChromeClient(client);
    }

    private static class PageClient implements IWebViewClient, IWebChromeClient {
        public boolean shouldOverrideUrlLoading(IWebView webView, String url) {
            return false;
        }

        public boolean shouldOverrideKeyEvent(IWebView webView, KeyEvent event) {
            return false;
        }

        public void onPageStarted(IWebView webView, String url, Bitmap favicon) {
        }

        public void onPageFinished(IWebView webView, String url) {
        }

        public void onLoadResource(IWebView webView, String url) {
        }

        public void onWebViewEvent(IWebView webView, int event, Object extra) {
        }

        public void onReceivedHttpError(IWebView webView, IWebResourceRequest request, IWebResourceResponse errorResponse) {
        }

        public void onReceivedError(IWebView webView, int errorCode, String description, String failingUrl) {
        }

        public void onReceivedSslError(IWebView webView) {
        }

        public void whiteScreenCallback() {
        }

        public IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
            return null;
        }

        public void onReceivedTitle(IWebView webView, String title) {
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        public void onProgressChanged(IWebView webView, int newProgress) {
        }

        public void onReceivedIcon(IWebView webView, Bitmap icon) {
        }

        public void onReceivedTouchIconUrl(IWebView webView, String url, boolean precomposed) {
        }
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
