/*
 * Bundle activator that starts PHA when the bundle starts and, on lazy init, registers one JS
 * bridge class with WindVane under two plugin names so pages can call it as either "PHAJSBridge"
 * or "PHABridge".
 */
package com.taobao.cun.pha;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.HashMap;
import java.util.Map;

@BundleActivator
public class CunPhaActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> map){
        // PHA is initialised with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>(0);
        PHAInitializer.init(CunAppContext.getApplication(), params);
    }

    @Override
    public void lazyInit(){
        super.lazyInit();
        WVPluginManager.registerPlugin("PHAJSBridge", CunPhaJSBridge.class);
        WVPluginManager.registerPlugin("PHABridge", CunPhaJSBridge.class);
    }

    @Override
    public String getConfigFilename() {
        return "cunpha_config.ini";
    }

}
