/*
 * Answers Weex configuration lookups by forwarding them to ConfigCenterService, which is fetched
 * from BundlePlatform again on every call. Mode checks always report false.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;

import java.util.Map;

public class CunConfigModuleAdapter implements IConfigAdapter{

	@Override
	public boolean checkMode(String mode) {
		return false;
	}

	@Override
	public String getConfig(String modelName, String key, String defValue) {
		// modelName is used as the config group name, and defValue is passed to the service
		// unchanged.
		return BundlePlatform.getService(ConfigCenterService.class).getConfigByGroupName(modelName,key,defValue);
	}

	@Override
	public Map<String, String> getConfigs(String configName){
		return BundlePlatform.getService(ConfigCenterService.class).getConfigs(configName);

	}
}
