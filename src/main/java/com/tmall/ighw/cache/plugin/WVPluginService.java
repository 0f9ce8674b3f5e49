/*
 * Android service that WindVane asks for js bridge plugin classes; it refuses binding and maps
 * just the name WVZipCache to its plugin class.
 */
package com.tmall.ighw.cache.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;

/**
 * Service for WindVane to create its js plugins.
 */
public class WVPluginService extends Service implements IJsBridgeService {
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String name) {
        switch (name){
            case "WVZipCache":
                return WVZipCache.class;
            default:
                break;
        }
        // Any other plugin name yields null.
        return null;
    }

}
