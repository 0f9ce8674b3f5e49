/*
 * Listener that receives lists of web cache update notices.
 */
package com.tmall.ighw.wc.cache;

import java.util.List;

public interface IWebCacheUpdater {
    /**
     * 通知所有的WebView缓存更新列表
     */
    void notifyWebViewCacheUpdate(List<WebCacheNofify> updateList);
}
