// Stand-in for the UC resource request: the page's request as the UC view hands it on.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final String method;
    private final Map<String, String> headers;
    private final Uri url;
    private final boolean gesture;
    private final boolean mainFrame;

    public WebResourceRequest(String method, Map<String, String> headers, Uri url, boolean hasGesture, boolean isForMainFrame) {
        this.method = method;
        this.headers = headers;
        this.url = url;
        this.gesture = hasGesture;
        this.mainFrame = isForMainFrame;
    }

    public WebResourceRequest(String method, String url, Map<String, String> headers) {
        this(method, headers, Uri.parse(url), false, true);
    }

    public Uri getUrl() {
        return url;
    }

    public boolean isForMainFrame() {
        return mainFrame;
    }

    /**
     * Fixed at false in this stub; Android's WebResourceRequest gives true for a request that
     * follows a server redirect.
     */
    public boolean isRedirect() {
        return false;
    }

    public boolean hasGesture() {
        return gesture;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }
}
