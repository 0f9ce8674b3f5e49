package com.ali.adapt.api.supplier.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Wraps a web view. getView returns the concrete View to place in a layout, and the other calls
 * act on the page inside it.
 */
public interface IWebView {

    // ======================================
    //  Listener Methods
    // ======================================

    /**
     * Set a callback that will be invoked every time a page is loaded.
     *
     * @param listener The callback that will be run
     */
    public void setOnPageStateListener(final OnPageStateListener listener);

    /**
     * Set a callback that can intercept urls.
     *
     */
    public void setH5InterceptorListener(final IWebView.H5InterceptorListener listener);

    /**
     * Set a callback to be invoked when the progress of a page's load has changed
     *
     * @param listener The callback to be invoked
     */
    public void setPageLoadProgressListener(final PageLoadProgressListener listener);

    /**
     * WebView取得当前页面的url
     *
     */
    public String getUrl();

    // ======================================
    //  The normal webview method interface
    // ======================================

    /**
     * Load the URL.
     *
     * @param url The url to load.
     */
    public void loadUrl(String url);

    /**
     * 执行js
     *
     * @param js
     * @param resultCallback
     */
    public void evaluateJs(String js, final ValueCallback<String> resultCallback);

    /**
     * 调用前端handler
     *
     */
    public void callJsHandler(final String function, final String parameter);

    /**
     * 是否设置缓存
     *
     */
    public void setCacheEnabled(final String url, final boolean cache);

    /**
     * Move back one item in the history.
     */
    public void goBack();

    /**
     * 判断是否能后退
     */
    public boolean canGoBack();

    /**
     * Move forward one item in the history.
     */
    public void goForward();

    /**
     * Passes an activity result to the webview.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    // ======================================
    //  WebView Life circle Methods
    // ======================================

    /**
     * Call it in webview resume.
     * It can resume all the operations webview has stopped.
     *
     */
    public void onResume();

    /**
     * Call it in webview pause.
     * It can stop some operations in webview.
     *
     */
    public void onPause();

    /**
     * Destroys the webview.
     *
     */
    public void destroy();

    /**
     * 返回具体实现的View
     */
    public View getView();

    // ======================================
    //  WebView Utility Interface
    // ======================================

    /**
     * Reload the current URL.
     */
    public void reload();

    // ======================================
    //  Nested Interface
    // ======================================

    /**
     * 负责拦截url
     */
    public interface H5InterceptorListener {
        /**
         * 拦截该url
         */
        public boolean intercept(String url);
    }

    /**
     * Receives a call from the page as a function name plus one parameter string.
     */
    public interface JsPluginHandler {
        /**
         * @param function 方法名
         * @param parameter 参数
         */
        public void handleJsCall(String function, String parameter);
    }

    /**
     * The favicon is passed on finish here, not on start.
     */
    public interface OnPageStateListener {

        /**
         * 页面开始加载的回调
         */
        public void onPageStarted(IWebView view, String url);

        /**
         * 页面结束加载的回调
         * @param view
         */
        public void onPageFinished(IWebView view, String url, Bitmap favicon);
    }

    /**
     * Progress goes from 0 to 100, so 100 means the load has completed.
     */
    public interface PageLoadProgressListener {

        /**
         * Tell the host application the current progress of loading a page.
         *
         * @param view        The WebView that initiated the callback.
         * @param newProgress Current page loading progress, represented by an
         *                    integer between 0 and 100.
         */
        public void onProgressChanged(IWebView view, int newProgress);
    }
}
