/*
 * Static setup hooks for this module: initCache plugs WebCacheImp into the web cache and registers
 * ZipCacheUpdateTool for zip cache updates, while initIot starts LsyIot and the LitePal database
 * with the application context.
 */
package com.alibaba.cun.assistant.lsy.pos;

import android.content.Context;

import com.alibaba.cun.assistant.lsy.pos.cache.WebCacheImp;
import com.alibaba.cun.assistant.lsy.pos.cache.ZipCacheUpdateTool;
import com.alibaba.retail.lsyiot.LsyIot;
import com.taobao.cun.CunAppContext;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.wc.cache.WebCacherManager;

import org.litepal.LitePal;

public class LsyPosInitializer {

    public static void initCache(Context context) {
        WebCacherManager.initWebCache(new WebCacheImp(context));
        ZipCacheManager.getInstance().setZipCacheUpdateListener(new ZipCacheUpdateTool());
    }

    public static void initIot() {
        LsyIot.init(CunAppContext.getApplication());
        LitePal.initialize(CunAppContext.getApplication());
    }
}
