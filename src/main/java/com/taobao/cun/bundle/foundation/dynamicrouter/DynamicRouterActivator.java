/*
 * Wires DynamicRouter into the bundle lifecycle: starting registers it as a route interceptor and
 * listens for config updates, stopping undoes both, and lazy init plus each new config version
 * reload the rules from the config center.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.StringUtil;

import java.util.Map;

public class DynamicRouterActivator extends IniBundleActivator {

	@Override
	public void selfStart(Map<String, Object> extraData) {
		BundlePlatform.registerRouteInterceptor(DynamicRouter.getInstance());
		// 配置更新
		BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, configReceiver);
	}

	@Override
	public void lazyInit() {
		super.lazyInit();
		getAndApplyConfig();
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterRouteInterceptor(DynamicRouter.getInstance());
		// 取消配置更新
		BundlePlatform.unregisterMessageReceiver(ConfigUpdateMessage.class, configReceiver);
	}

	private MessageReceiver<ConfigUpdateMessage> configReceiver = new MessageReceiver<ConfigUpdateMessage>() {
		String version;
		@Override
		public void onMessage(ConfigUpdateMessage m) {
			// Reloads only when the config version differs from the last one seen, so repeated
			// notices for one version do nothing.
			if (StringUtil.equals(version, m.getConfigVersion())) return;
			version = m.getConfigVersion();
			getAndApplyConfig();
		}
	};

	private void getAndApplyConfig() {
	  // A missing key yields the empty default, which DynamicRouter.applyConfig ignores, keeping
	  // the previous rules.
	  String content = BundlePlatform.getService(ConfigCenterService.class).getConfig("dynamic_router_config", "");
	  DynamicRouter.getInstance().applyConfig(content);
	}

	@Override
	public String getConfigFilename() {
		return "dynamic_router.ini";
	}
}
