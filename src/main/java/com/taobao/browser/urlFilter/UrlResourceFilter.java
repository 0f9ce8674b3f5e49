package com.taobao.browser.urlFilter;

import com.uc.webview.export.WebResourceResponse;

/**
 * Answers a web view's resource request itself (e.g. from a local copy).
 */
public interface UrlResourceFilter {
    boolean match(String url);

    /** The answer, or null to let the request go on. */
    WebResourceResponse doFilter(String url);
}
