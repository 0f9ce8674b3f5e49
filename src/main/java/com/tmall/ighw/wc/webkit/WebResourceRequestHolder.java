/*
 * Presents a resource request from either the UC engine or the platform WebView through one set of
 * getters. Each constructor stores one request and nulls the other. The getters check the UC field
 * first and fall back to the platform one, returning null or false below the API level the
 * platform method needs. toUcWebResourceRequest copies the current values into a new UC request.
 * toWebResourceRequest returns a live adapter that calls the getters again on every call.
 */
package com.tmall.ighw.wc.webkit;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import java.util.Map;

public class WebResourceRequestHolder {
    private final com.uc.webview.export.WebResourceRequest ucWebResourceRequest;

    private final WebResourceRequest webResourceRequest;

    WebResourceRequestHolder(com.uc.webview.export.WebResourceRequest request) {
        ucWebResourceRequest = request;
        webResourceRequest = null;
    }

    /**
     * Passing null to either constructor leaves both fields null, and every getter then throws
     * NullPointerException.
     */
    WebResourceRequestHolder(WebResourceRequest request) {
        webResourceRequest = request;
        ucWebResourceRequest = null;
    }

    com.uc.webview.export.WebResourceRequest toUcWebResourceRequest() {
        // Builds a snapshot: method, headers, URL, gesture and main-frame flags are each read
        // once. isRedirect is not among the arguments passed. A platform request wrapped below
        // Lollipop contributes null and false values here.
        return new com.uc.webview.export.WebResourceRequest(getMethod(), getRequestHeaders(), getUrl(), hasGesture(), isForMainFrame());
    }

    /**
     * Targets Lollipop because the platform request interface exists only from that level.
     * isRedirect inside the adapter gets its own Nougat gate through the holder's getter.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    WebResourceRequest toWebResourceRequest() {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return WebResourceRequestHolder.this.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return WebResourceRequestHolder.this.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return WebResourceRequestHolder.this.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return WebResourceRequestHolder.this.hasGesture();
            }

            @Override
            public String getMethod() {
                return WebResourceRequestHolder.this.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return WebResourceRequestHolder.this.getRequestHeaders();
            }
        };
    }

    public Uri getUrl() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.getUrl();
        } else if (webResourceRequest != null) {
            // For example, on SDK_INT 19 a platform-wrapped request returns null here, while a
            // UC-wrapped one still returns its URL.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.getUrl() : null;
        } else {
            throw new NullPointerException();
        }
    }

    public boolean isForMainFrame() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.isForMainFrame();
        } else if (webResourceRequest != null) {
            // Platform requests below Lollipop report false, so they are treated as not for the
            // main frame.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.isForMainFrame() : false;
        } else {
            throw new NullPointerException();
        }
    }

    public boolean hasGesture() {
        if (this.ucWebResourceRequest != null) {
            return this.ucWebResourceRequest.hasGesture();
        } else if (this.webResourceRequest != null) {
            // Same gate: below Lollipop no user gesture is reported.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.hasGesture() : false;
        } else {
            throw new NullPointerException();
        }
    }

    public String getMethod() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.getMethod();
        } else if (webResourceRequest != null) {
            // Null below Lollipop, so callers comparing the method string must guard against null.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.getMethod() : null;
        } else {
            throw new NullPointerException();
        }
    }

    public Map<String, String> getRequestHeaders() {
        if (this.ucWebResourceRequest != null) {
            return this.ucWebResourceRequest.getRequestHeaders();
        } else if (this.webResourceRequest != null) {
            // The headers map is null below Lollipop; no empty map is put in its place.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? webResourceRequest.getRequestHeaders() : null;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * The UC branch is checked first. The platform branch returns false below Nougat. With both
     * fields null, NullPointerException is thrown.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public boolean isRedirect() {
        if (ucWebResourceRequest != null) {
            return ucWebResourceRequest.isRedirect();
        } else if (webResourceRequest != null) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? webResourceRequest.isRedirect() : false;
        } else {
            throw new NullPointerException();
        }
    }
}
