/*
 * Static lifecycle holder for the Alipay bundle. init registers the single AlipayProxyImpl as the
 * global AlipayProxy and, outside the Taobao environment, adds a browser URL filter. lazyInit then
 * registers the JS payment plugins, and destroy undoes both steps.
 */
package com.taobao.cun.bundle.alipay;

import com.taobao.browser.BrowserFacade;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.alipay.jsbridge.AlipayPlugin;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.tao.alipay.export.PayPasswrdValidateBridge;

public class AlipayRuntimeContext {

	private static AlipayProxyImpl alipayProxy = new AlipayProxyImpl();

	/**
	 * Set by init and cleared by destroy; lazyInit does nothing until init has run.
	 */
	private static volatile boolean isInit = false;

	public static void init() {
		BundlePlatform.registerGlobalService(AlipayProxy.class, alipayProxy);
		if (!CunAppContext.isTaobaoEnv()) {
			urlFilter = new AlipayUrlFilter();
			BrowserFacade.addUrlFilter(urlFilter);
		}
		isInit = true;
	}

	public static void lazyInit() {
		if (isInit) {
			BrowserService browserService = BundlePlatform.getService(BrowserService.class);
			browserService.registerJsPlugin("CUNSecurityPay", AlipayPlugin.class);
			if (!CunAppContext.isTaobaoEnv()) {
				// Outside the Taobao environment, the pay-password bridge is also registered, and
				// its checkPayPasswordAction is aliased to the same action on CUNSecurityPay.
				browserService.registerJsPlugin("TBWVPayPasswrdValidateHandler", PayPasswrdValidateBridge.class, true);
				browserService.registerAlias("TBWVPayPasswrdValidateHandler", "checkPayPasswordAction", "CUNSecurityPay", "checkPayPasswordAction");
			}
		}
	}

	public static void destroy() {
		isInit = false;
		BundlePlatform.unregisterGlobalService(AlipayProxy.class);
		BrowserService browserService = BundlePlatform.getService(BrowserService.class);
		browserService.unregisterPlugin("CUNSecurityPay");
		if (!CunAppContext.isTaobaoEnv()) {
			browserService.unregisterPlugin("TBWVPayPasswrdValidateHandler");
			browserService.unregisterAlias("TBWVPayPasswrdValidateHandler", "checkPayPasswordAction");
			// Removes the same filter instance that init added, which urlFilter keeps for this
			// purpose.
			BrowserFacade.removeUrlFilter(urlFilter);
		}


	}
	public static AlipayProxyImpl getAlipayProxy() {
		return alipayProxy;
	}

	private static AlipayUrlFilter urlFilter;
}
