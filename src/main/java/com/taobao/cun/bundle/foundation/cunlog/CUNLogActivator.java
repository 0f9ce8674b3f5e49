/*
 * Bundle activator that registers two WindVane JS bridge plugins, one for general logging and one
 * for behavior logging, in lazyInit and unregisters them by the same names in selfStop. selfStart
 * does nothing, so the plugins exist only once lazy initialization has run.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class CUNLogActivator extends IniBundleActivator {

	@Override
	public void selfStart(Map<String, Object> configmap) {}

	@Override
	public void selfStop() {
	    //移除插件
        WVPluginManager.unregisterPlugin("CUNWVLogHandler");
        // The names must match the ones registered in lazyInit, or the plugins stay registered
        // after the bundle stops.
        WVPluginManager.unregisterPlugin("CUNWVBehaviorLogHandler");
	}
	@Override
	public void lazyInit() {
		//动态注册插件
        WVPluginManager.registerPlugin("CUNWVLogHandler", WVCunLogPlugin.class);
        WVPluginManager.registerPlugin("CUNWVBehaviorLogHandler", CunBehaviorLogPlugin.class);
	}
}
