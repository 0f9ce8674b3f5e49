/*
 * Static registry for the process-wide web cache and a set of cache update listeners. getWebCache
 * lazily falls back to DefaultWebCacheImp when none is installed, and initWebCache can replace it
 * at any time. Passing null to initWebCache makes the next getWebCache create the default again.
 * Listeners live in a HashSet, so registering one twice keeps a single entry, and getUpdater
 * returns that live set itself.
 */
package com.tmall.ighw.wc.cache;

import com.tmall.ighw.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class WebCacherManager {

    private  static IWebCache iWebCache;
    private  static Set<IWebCacheUpdater> temp = new HashSet<>();


    public static  IWebCache getWebCache() {
        if(iWebCache ==null) {
            iWebCache = new DefaultWebCacheImp();
        }
        return iWebCache;
    }

    public  static void initWebCache(IWebCache iWebCache) {
        Logger.debug("WebView","Upgrade","initWebCache");
        WebCacherManager.iWebCache = iWebCache;
    }

    public static Set<IWebCacheUpdater> getUpdater(){
        return temp;
    }

    public static  void registWebCacheUpdater(IWebCacheUpdater iWebCacheUpdater) {
        try {
            temp.add(iWebCacheUpdater);
            Logger.debug("WebView","Upgrade","registWebCacheUpdater");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  unRegistWebCacheUpdater(IWebCacheUpdater iWebCacheUpdater) {
        try {
            Logger.debug("WebView","Upgrade","unRegistWebCacheUpdater");
            if(temp.contains(iWebCacheUpdater)) {
                temp.remove(iWebCacheUpdater);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}
