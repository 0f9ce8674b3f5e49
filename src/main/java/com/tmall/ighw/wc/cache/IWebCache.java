/*
 * Contract for a pluggable web cache: switch it on, fetch a cached response, or find a cached
 * file's path.
 */
package com.tmall.ighw.wc.cache;

import com.tmall.ighw.wc.webkit.WebResourceResponseHolder;

import java.util.Map;

public interface IWebCache {

    void enableCache();

    WebResourceResponseHolder loadFromCache(String cacheKey, String os, Map<String, String> extendData);

    String getCachedFilePath(String cacheKey);

}
