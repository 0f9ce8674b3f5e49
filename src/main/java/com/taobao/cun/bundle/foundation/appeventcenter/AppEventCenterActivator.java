/*
 * A bundle activator that, on start, registers a new AppEventServiceImpl as the global
 * AppEventService and, on stop, unregisters it so lookups no longer find it.
 */
package com.taobao.cun.bundle.foundation.appeventcenter;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class AppEventCenterActivator extends IniBundleActivator {
	@Override
	public void selfStart(Map<String, Object> configMap) {
		BundlePlatform.registerGlobalService(AppEventService.class,new AppEventServiceImpl());
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(AppEventService.class);
	}
}
