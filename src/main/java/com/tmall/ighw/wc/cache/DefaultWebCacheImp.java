/*
 * Fallback web cache that WebCacherManager hands out until another is installed. Each call only
 * writes a debug log line, and lookups report no cached response and no cached file path.
 */
package com.tmall.ighw.wc.cache;

import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.webkit.WebResourceResponseHolder;

import java.util.Map;

public class DefaultWebCacheImp implements IWebCache {

    private final static String POINT = "DefaultWebCacheImp";
    @Override
    public void enableCache() {
        Logger.debug("WebView",POINT,"enableCache");
    }

    @Override
    public WebResourceResponseHolder loadFromCache(String url, String method, Map<String, String> headers) {
        Logger.debug("WebView",POINT,"loadFromCache");
        return null;
    }

    @Override
    public String getCachedFilePath(String url) {
        Logger.debug("WebView",POINT,"getCachedFilePath");
        return null;
    }
}
