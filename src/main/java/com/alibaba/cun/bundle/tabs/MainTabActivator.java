/*
 * Activates the bottom-tab bundle. On start it registers the MainTabServiceImpl singleton as the
 * global HomeTabService. On stop it unregisters that service and drops the singleton.
 */
package com.alibaba.cun.bundle.tabs;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.home.HomeTabService;

import java.util.Map;

/**
 * 底部TAB激活器
 */
@BundleActivator
public class MainTabActivator extends IniBundleActivator {

    @Override
    public String getConfigFilename() {
        return "main_tabs_config.ini";
    }

    @Override
    public void selfStart(Map<String, Object> parameters) {
        BundlePlatform.registerGlobalService(HomeTabService.class, MainTabServiceImpl.getInstance());
    }

    @Override
    public void selfStop() {
        BundlePlatform.unregisterGlobalService(HomeTabService.class);
        // Release comes after unregistering, so a later start gets a fresh instance from
        // getInstance.
        MainTabServiceImpl.release();

    }

}
