/*
 * Starts the account bundle. On start it creates the account CA singleton, registers the partner
 * account service as a global service, and reads the user profile if someone is already logged in.
 * It then exposes two WindVane JS plugins, plus two DataService aliases that point at the
 * CUNAccount plugin. Stopping the bundle undoes only what AccountCAServiceImpl.init registered.
 */
package com.alibaba.cun.assistant.account;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.account.cunpartner.CunPartnerAccountServiceImpl;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

public class AccountActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> map) {
        AccountCAServiceImpl.init();

        CunPartnerAccountService cunPartnerAccountService = CunPartnerAccountServiceImpl.getInstance(BundlePlatform.getContext());
        BundlePlatform.registerGlobalService(CunPartnerAccountService.class, cunPartnerAccountService);

        AccountProfileHelper profileHelper = AccountProfileHelper.getInstance();
        // Only reads when a session exists; the returned profile is not kept here.
        if (cunPartnerAccountService.hasLogin()) {
            profileHelper.getUserProfile();
        }

        WVPluginManager.registerPlugin("CUNAccount", CunAccountPlugin.class);
        WVPluginManager.registerPlugin("CUNContactHandler",ContactPlugin.class);
        // Pages that call DataService.getLoginInfo or DataService.setLoginInfo land on
        // CUNAccount's getAccountInfo or setCurrentSelectStoreInfo.
        WVPluginManager.registerAlias("DataService", "getLoginInfo", "CUNAccount", "getAccountInfo");
        WVPluginManager.registerAlias("DataService", "setLoginInfo", "CUNAccount", "setCurrentSelectStoreInfo");
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public void selfStop() {
        AccountCAServiceImpl.release();
    }

    @Override
    public String getConfigFilename() {
        return "account_ca_config.ini";
    }
}
