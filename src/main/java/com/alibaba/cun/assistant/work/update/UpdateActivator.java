/*
 * Starts the update bundle by configuring and initialising the update SDK, then registering
 * CunCheckUpdateService globally. initSdk runs before registration, so the service is only
 * reachable after UpdateManager.init has been called. initSdk also sets CunUIConfirmImpl as the
 * class the SDK uses for its confirmation dialogs.
 */
package com.alibaba.cun.assistant.work.update;

import com.alibaba.cun.assistant.work.base.R;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;

import java.util.Map;

public class UpdateActivator extends IniBundleActivator{

    @Override
    public void selfStart(Map<String, Object> params) {
        super.selfStart(params);
		initSdk(params);
        BundlePlatform.registerGlobalService(CunCheckUpdateService.class, new CunCheckUpdateServiceImpl());
    }

    public void initSdk(Map<String, Object> params){
        Config config = new Config(CunAppContext.getApplication());
		config.ttid = CunAppContext.getTTID();
		config.group = "cun_assistant_android";
        config.appName = CunAppContext.getAppName();
        config.logoResourceId = R.drawable.cun_assistant_notification_icon;
        // autoStart is off; in this bundle, checks are started through CunCheckUpdateService.
        // delayedStartTime is passed to the SDK as 6000.
        config.autoStart = false;
        config.delayedStartTime = 6000;
        config.foregroundRequest = false;
        config.clickBackViewExitDialog = false;
        config.popDialogBeforeInstall = true;
        config.forceInstallAfaterDownload = true;
        config.enabledSoLoader = true;
        config.isOutApk = false;
        // The SDK is given the class rather than an instance of CunUIConfirmImpl.
        config.uiConfirmClass = CunUIConfirmImpl.class;
        UpdateManager.getInstance().init(config,true);
    }

    @Override
    public void selfStop() {
        super.selfStop();
    }

    /**
     * Supplies the ini file name to the base IniBundleActivator.
     */
    @Override
    public String getConfigFilename() {
        return "update_config.ini";
    }
}
