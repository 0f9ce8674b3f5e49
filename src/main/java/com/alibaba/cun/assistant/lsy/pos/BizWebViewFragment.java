/*
 * Web view fragment hosted by LsyWebViewActivity that supplies its own progress and error views,
 * turns on web debugging in debug builds and sets a light status bar on resume. loadUrl remembers
 * the last requested URL so refresh and reload can load it again when the web view has nothing
 * loaded. The first load attempted while offline is turned into an error page instead of a
 * request.
 */
package com.alibaba.cun.assistant.lsy.pos;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.progress.CunProgressView;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.tmall.ighw.wc.WebViewFactory;
import com.tmall.ighw.wc.WebViewFragment;
import com.tmall.ighw.wc.webkit.WebChromeClientHolder;

public class BizWebViewFragment extends WebViewFragment {
    private static final String STATUS_BAR_COLOR = "#f2f2f2";
    /**
     * Static, so shared by every instance for the life of the process: only the first offline load
     * shows the error, and later offline loads go straight to super.loadUrl.
     */
    private static boolean notifiedError;
    CunProgressView cunProgressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment and returned by onProgressViewCreate each time it is asked.
        cunProgressView = new CunProgressView(CunAppContext.getApplication());
    }


    @Override
    public View onErrorViewCreate() {
        TextView view = new TextView(CunAppContext.getApplication());
        view.setText("出错啦");
        return view;
    }

    @Override
    public View onProgressViewCreate() {
        return cunProgressView;
    }

    @Override
    public void onWebViewReady() {
        super.onWebViewReady();

        // webview日志
        if (CunAppContext.isDebugMode()) {
            WebViewFactory.setDebug(true);
        }

        if (null != webView) {
            webView.setWebChromeClient(new WebChromeClientHolder(CunAppContext.getApplication()) {
                @Override
                public void onReceivedTitle(IWVWebView iwvWebView, String s) {
                    super.onReceivedTitle(iwvWebView, s);
                }
            });
        }
    }

    @Override
    public void refresh() {
        // With no web view or no loaded URL, the stored URL is loaded through this class's loadUrl
        // instead, which also applies the offline check.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            super.refresh();
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void reload() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            super.reload();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Last URL passed to loadUrl; null until the first call.
     */
    private String url;

    @Override
    public void loadUrl(String url) {
        this.url = url;
        // Offline with a web view present: the web view is told the load failed for this URL, so
        // it shows the error view from onErrorViewCreate.
        if (webView != null && !notifiedError && !isNetworkAvailable(CunAppContext.getApplication())) {
            notifiedError = true;
            webView.notifyError(-1, "net::ERR_FAILED", url);
        } else {
            super.loadUrl(url);
        }
    }


    //判断是否有网络连接
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and reports connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.Builder builder = new StatusBarUtil.Builder();

        // Light gray status bar with the light-status-bar flag, so system icons are drawn dark
        // over it.
        builder.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR))
                .setTranslucentAlpha(0)
                .setUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                .build()
                .apply(getActivity());


    }
}
