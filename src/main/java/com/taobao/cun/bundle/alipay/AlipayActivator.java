/*
 * Bundle lifecycle hook that forwards start, lazy init and stop to AlipayRuntimeContext, which
 * registers and unregisters the Alipay service and browser plugins.
 */
package com.taobao.cun.bundle.alipay;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

@BundleActivator
public class AlipayActivator extends IniBundleActivator  {

	public AlipayActivator(){
    }

	@Override
	public void selfStart(Map<String, Object> arg0) {
		AlipayRuntimeContext.init();
	}

	@Override
	public void lazyInit() {
		AlipayRuntimeContext.lazyInit();
	}

	@Override
	public void selfStop() {
		AlipayRuntimeContext.destroy();
	}
}
