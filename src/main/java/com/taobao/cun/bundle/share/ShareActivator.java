/*
 * Ties the share bundle to the bundle lifecycle: self start puts ShareServiceImpl in the global
 * registry, lazy init adds the page plugin, and self stop removes the service again.
 */
package com.taobao.cun.bundle.share;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.share.jsbridge.SharePlugin;

import java.util.Map;

/**
 * The share bundle: registers ShareService and, once the app is up, the page bridge "CUNShare".
 */
@BundleActivator
public class ShareActivator extends IniBundleActivator {

	@Override
	public void selfStart(Map<String, Object> configs) {
		BundlePlatform.registerGlobalService(ShareService.class, new ShareServiceImpl());
	}

	@Override
	public void lazyInit() {
		super.lazyInit();
		// Runs after the parent's lazy init, and the registry must already hold BrowserService at
		// this point.
		BundlePlatform.getService(BrowserService.class).registerJsPlugin("CUNShare", SharePlugin.class);
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(ShareService.class);
	}
}
