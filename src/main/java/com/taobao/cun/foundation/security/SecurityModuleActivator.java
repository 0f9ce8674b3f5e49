/*
 * Starts the security module by initializing the SecurityGuardManager SDK with the application,
 * then registering a SecurityServiceImpl as the global SecurityService. On stop, the parent's stop
 * runs first and the registration is removed afterwards.
 */
package com.taobao.cun.foundation.security;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.Map;

@BundleActivator
public class SecurityModuleActivator extends IniBundleActivator {

	@Override
	public void selfStart(Map<String, Object> properties) {
		SecurityGuardManager
				.getInitializer()
				.initialize(CunAppContext.getApplication());
		BundlePlatform.registerGlobalService(SecurityService.class,
				new SecurityServiceImpl());
	}
	
	@Override
	public void selfStop() {
		super.selfStop();
		BundlePlatform.unregisterGlobalService(SecurityService.class);
	}

}
