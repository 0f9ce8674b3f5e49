/*
 * Bundle entry point: on start it passes its configs to SecurityGuardContext.init, on stop it
 * calls SecurityGuardContext.deinit, and it names module_lock_screen.ini as its config file.
 */
package com.taobao.cun.security.guard;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class SecurityGuardActivator extends IniBundleActivator {

	@Override
	public void selfStart(Map<String, Object> configs) {
		SecurityGuardContext.init(configs);
	}

	@Override
	public void selfStop() {
		SecurityGuardContext.deinit();
	}

	@Override
	public String getConfigFilename() {
		return "module_lock_screen.ini";
	}
}
