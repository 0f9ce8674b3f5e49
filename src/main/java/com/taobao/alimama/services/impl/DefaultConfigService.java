/*
 * Answers configuration lookups by handing group, key and default straight to the OrangeConfig
 * singleton. It names itself with the configuration constant of the service name enum.
 * OrangeConfig decides what comes back for a key it lacks.
 */
package com.taobao.alimama.services.impl;

import com.taobao.alimama.services.IBaseService;
import com.taobao.alimama.services.IConfigService;
import com.taobao.orange.OrangeConfig;

/**
 * 简单实现类
 * */
public class DefaultConfigService implements IConfigService {
    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public String getServiceName() {
        return IBaseService.Names.SERVICE_CONFIGURATION.name();
    }
}
