/*
 * Declares the LitePal database "wc_cache" at version 1, mapping the CacheInfo and ResInfo
 * classes, and exposes one eagerly created shared instance.
 */
package com.tmall.ighw.cache;

import com.tmall.ighw.cache.zip.bean.CacheInfo;
import com.tmall.ighw.cache.zip.bean.ResInfo;

import org.litepal.LitePalDB;

public class WVCacheDB extends LitePalDB {
    private static final WVCacheDB instance = new WVCacheDB();

    public WVCacheDB() {
        super("wc_cache", 1);
        addClassName(CacheInfo.class.getName());
        addClassName(ResInfo.class.getName());
    }

    public static WVCacheDB getInstance() {
        return instance;
    }
}
