/*
 * Starts the shortcut bundle by registering ShortCutServiceImpl as the global ShortCutService and
 * a WindVane JS bridge plugin named ShortCutHandler; stopping unregisters that plugin by the same
 * name.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

public class ShortCutActivator extends IniBundleActivator
{

    @Override
    public String getConfigFilename() {
        // Keeps the inherited config file name.
        return super.getConfigFilename();
    }

    @Override
    public void selfStart(Map<String, Object> params) {
        super.selfStart(params);
        BundlePlatform.registerGlobalService(ShortCutService.class, new ShortCutServiceImpl());
        WVPluginManager.registerPlugin("ShortCutHandler", ShortCutPlugin.class);
    }


    @Override
    public void selfStop() {

        super.selfStop();
        WVPluginManager.unregisterPlugin("ShortCutHandler");

    }




}
