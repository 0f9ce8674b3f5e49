/*
 * Registers the gray-release service and its JavaScript bridge when the bundle starts and removes
 * both when it stops, so CunGrayPlugin and other bundles can find CunGrayService through
 * BundlePlatform only while the bundle runs.
 */
package com.taobao.cun.bundle.foundation.gray;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.gray.model.CunGrayServiceImpl;

import java.util.Map;

public class CunGrayActivator extends IniBundleActivator {

	@Override
	public void lazyInit() {
	}

	@Override
	public void selfStart(Map<String,Object> paramProperties) {

		// The same CunGrayServiceImpl instance answers every caller of the global service until
		// selfStop.
		BundlePlatform.registerGlobalService(CunGrayService.class, new CunGrayServiceImpl());

        WVPluginManager.registerPlugin("CUNGrayHandler", CunGrayPlugin.class);
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(CunGrayService.class);

        // Uses the same handler name as registerPlugin above, so the plugin registered at start is
        // the one removed.
        WVPluginManager.unregisterPlugin("CUNGrayHandler");
	}

	@Override
	public String getConfigFilename() {
		return "gray_config.ini";
	}
}
