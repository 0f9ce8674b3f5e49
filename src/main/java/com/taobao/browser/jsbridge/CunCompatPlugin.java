/*
 * A plugin that handles no actions and serves only lifecycle hooks. On resume and pause it calls
 * optional page functions and resumes or pauses the UC WebView's timers. On destroy it posts the
 * message set through setDestoryMsg and resumes the timers.
 */
package com.taobao.browser.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.util.Logger;
import com.uc.webview.export.WebView;

public class CunCompatPlugin extends WVApiPlugin {
    private Message destoryMsg;

    public void setDestoryMsg(Message destoryMsg) {
        this.destoryMsg = destoryMsg;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returning false for every action means no call is ever handled by this plugin.
        return false;
    }

    @Override
    public void onResume() {
        // Only a UC WebView gets the page notification and the timer change; any other view is
        // left alone.
        if (mWebView instanceof WebView) {
            WebView webView = (WebView) mWebView;
            webView.loadUrl("javascript:if(typeof(_nativeWebViewWillShow)!='undefined'){_nativeWebViewWillShow();}");
            try {
                webView.resumeTimers();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public void onPause() {
        if (mWebView instanceof WebView) {
            WebView webView = (WebView) mWebView;
            webView.loadUrl("javascript:if(typeof(_nativeWebViewWillDisappear)!='undefined'){_nativeWebViewWillDisappear('viewDisappear');}");
            try {
                // super.onPause runs inside the same try as pauseTimers, so an exception from
                // either is logged.
                super.onPause();
                webView.pauseTimers();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The message is posted only if setDestoryMsg supplied one first.
        if (destoryMsg != null) {
            BundlePlatform.postMessage(destoryMsg);
        }

        if (mWebView instanceof WebView) {
            WebView webView = (WebView) mWebView;
            // Undoes any pauseTimers from onPause so timers are not left paused after this view is
            // destroyed.
            webView.resumeTimers();
        }
    }
}
