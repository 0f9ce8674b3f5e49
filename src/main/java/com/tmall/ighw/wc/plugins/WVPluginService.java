/*
 * Resolves JS bridge names to plugin classes, as an Android service whose onBind returns null so
 * it cannot be bound.
 */
package com.tmall.ighw.wc.plugins;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;

public class WVPluginService extends Service implements IJsBridgeService {

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public Class<? extends WVApiPlugin> getBridgeClass(String name) {
    switch (name){
      case "Database":
        return WvDbPlugin.class;
      case "WVDebug":
        // WVDebug resolves to DebugPlugin only when config_mem_dump_enable parses as true; that
        // setting defaults to false.
        String enable = Configuration.getInstance().getConfigOrDefault("config_mem_dump_enable", "false");
        if (ConfigUtils.parseBoolean(enable)) {
          return DebugPlugin.class;
        }
        // falls through when memory dump is disabled
      case "WvWindowExt":
        return WvWindowExtPlugin.class;
    }
    // Any name not listed above resolves to null.
    return null;
  }
}
