/*
 * On start, registers the location service and the three bridge plugin classes by module name; on
 * stop, undoes each step, unregistering the plugins by the same names.
 */
package com.taobao.cun.bundle.foundation.lbs;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.lbs.jsbridge.CunMapJsBridge;
import com.taobao.cun.bundle.foundation.lbs.location.CunLocationPlugin;
import com.taobao.cun.bundle.foundation.lbs.map.SelectMapAddressPlugin;

import java.util.Map;

/**
 * Registers LbsService and the three location bridge plugins, each under the module name its
 * {@code @JavascriptInterface} methods give.
 */
@BundleActivator
public class LbsActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> configMap) {
        BundlePlatform.registerGlobalService(LbsService.class, new LbsServiceImpl());
        // selfStop must unregister with these exact strings, so a name changed here must be
        // changed there too.
        WVPluginManager.registerPlugin("CUNMapHandler", CunLocationPlugin.class);
        WVPluginManager.registerPlugin("CunMapToolHandler", SelectMapAddressPlugin.class);
        WVPluginManager.registerPlugin("CUNMap", CunMapJsBridge.class);
    }

    @Override
    public void selfStop() {
        BundlePlatform.unregisterGlobalService(LbsService.class);
        WVPluginManager.unregisterPlugin("CUNMapHandler");
        WVPluginManager.unregisterPlugin("CunMapToolHandler");
        WVPluginManager.unregisterPlugin("CUNMap");
    }
}
