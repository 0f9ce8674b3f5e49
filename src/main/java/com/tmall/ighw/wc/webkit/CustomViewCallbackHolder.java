/*
 * Wraps either a platform or a UC custom-view callback behind one type, so callers need not know
 * which engine produced it. Each constructor sets one field and nulls the other. The two
 * conversion methods build adapters of either engine's callback type that forward into
 * onCustomViewHidden, so a callback from one engine can be handed to code written for the other.
 */
package com.tmall.ighw.wc.webkit;

import android.webkit.WebChromeClient;

public class CustomViewCallbackHolder {
    private final WebChromeClient.CustomViewCallback mCustomViewCallback;
    private final com.uc.webview.export.WebChromeClient.CustomViewCallback mUcCustomViewCallback;

    CustomViewCallbackHolder(WebChromeClient.CustomViewCallback androidCallback) {
        mCustomViewCallback = androidCallback;
        mUcCustomViewCallback = null;
    }

    CustomViewCallbackHolder(com.uc.webview.export.WebChromeClient.CustomViewCallback ucCallback) {
        mUcCustomViewCallback = ucCallback;
        mCustomViewCallback = null;
    }

    public void onCustomViewHidden() {
        // The UC field is checked first. A null constructor argument leaves both fields null, and
        // the call then throws NullPointerException.
        if (mUcCustomViewCallback != null) {
            mUcCustomViewCallback.onCustomViewHidden();
        } else if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * The adapter keeps a reference to this holder, so hiding through it reaches whichever
     * callback was wrapped, even a platform one.
     */
    com.uc.webview.export.WebChromeClient.CustomViewCallback toUcCustomViewCallback() {
        return new com.uc.webview.export.WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                CustomViewCallbackHolder.this.onCustomViewHidden();
            }
        };
    }

    WebChromeClient.CustomViewCallback toCustomViewCallback() {
        return new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                CustomViewCallbackHolder.this.onCustomViewHidden();
            }
        };
    }
}
