/*
 * Exposes the config center to Weex JS as the "cunConfig" module, forwarding each call to
 * ConfigCenterService with the same arguments and returning its value.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "cunConfig")
public class CunConfigModule extends WXModule{

    /**
     * Looked up once when the module object is created, then reused for every call.
     */
    private ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);

    @JSMethod
    public String getConfig(String key, String defaultValue) {
        return service.getConfig(key,defaultValue);
    }

    public String getConfig(boolean updateCache, String key, String defaultValue) {
        return service.getConfig(updateCache,key,defaultValue);
    }

    @JSMethod
    public String getConfigByGroupName(String groupName ,String key, String defaultValue){
        return service.getConfigByGroupName(groupName,key, defaultValue);
    }
}
