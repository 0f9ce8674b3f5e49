/*
 * Bundle activator for the TB account module. On start it optionally instantiates a
 * CommonLoginTask named by the "task" parameter and switches the helper to pure mode when there is
 * none. It then starts the service, initialises the login and EA modules and registers the service
 * globally. On stop it tears the service down.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import android.text.TextUtils;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonLoginTask;
import com.taobao.cun.util.Logger;

import java.util.Map;

@BundleActivator
public class AccountTBActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> params) {
        super.selfStart(params);

        CommonLoginTask task = parseParamsTask(params);

        // With no task, pure mode makes isLogin rely on the session check alone.
        AccountTBHelper.getInstance().setPure(task == null);

        // start must run before the registration below, since getInstance returns null until it
        // has run.
        AccountTBServiceImpl.start(task);
        AccountBundleDelegate.init();
        EaAccountBundle.init();

        //注册
        BundlePlatform.registerGlobalService(AccountTBService.class, AccountTBServiceImpl.getInstance());
    }

    @Override
    public void selfStop() {
        super.selfStop();
        AccountTBServiceImpl.stop();
    }


    /**
     * A "task" value naming a class that has a public no-arg constructor and implements
     * CommonLoginTask yields a new instance. An unknown class, a failing constructor or a wrong
     * type is logged and yields null, and a missing map or an empty name also yields null.
     */
    private CommonLoginTask parseParamsTask(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        String className = (String) params.get("task");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Object object = cls.newInstance();
            return (CommonLoginTask) object;
        } catch (Exception exception) {
            Logger.e("AccountBucActivator", "Task class parse failed", exception);
        }
        return null;
    }

    @Override
    public String getConfigFilename() {
        return "account_tb_config.ini";
    }
}
