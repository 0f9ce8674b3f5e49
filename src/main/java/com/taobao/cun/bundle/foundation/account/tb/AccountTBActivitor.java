/*
 * Starts and stops the account bundle. On start it runs the base start with the bundle config,
 * tries to build a login task from a class name under the "task" key, marks the helper pure when
 * no task results, starts the service with that task, and registers the service globally; on stop
 * it stops the service.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonLoginTask;
import com.taobao.cun.util.Logger;

import java.util.Map;

@BundleActivator
public class AccountTBActivitor extends IniBundleActivator {
	@Override
	public void selfStart(Map<String, Object> bundleConfig) {
		super.selfStart(bundleConfig);

		CommonLoginTask task = loadLoginTask(bundleConfig);
		AccountTBHelper.getInstance().setPure(task == null);
		
		AccountTBServiceImpl.start(task);

		AccountBundleDelegate.init();
		
		BundlePlatform.registerGlobalService(AccountTBService.class, AccountTBServiceImpl.getInstance());
	}

	@Override
	public void selfStop() {
		super.selfStop();
		AccountTBServiceImpl.stop();
	}

	private CommonLoginTask loadLoginTask(Map<String, Object> bundleConfig) {
		if (bundleConfig == null)
			return null;
		String className = (String) bundleConfig.get("task");
		if (className == null)
			return null;
		try {
			// The class needs an accessible no-argument constructor and must be a CommonLoginTask;
			// any failure there, including a wrong type, is logged and yields null.
			return (CommonLoginTask) Class.forName(className).newInstance();
		} catch (Exception e) {
			Logger.e("AccountBucActivator", "Task class parse failed", e);
		}
		return null;
	}


	@Override
	public String getConfigFilename() {
		return "account_tb_config.ini";
	}
	
}
