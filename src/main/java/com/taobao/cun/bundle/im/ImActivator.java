/*
 * Bundle activator for the IM module, configured by im.ini. On start it registers ImServiceImpl as
 * the global ImService, subscribes to account messages, and initializes ImManager at once if the
 * account is already logged in; otherwise initialization waits for a LOGIN_SUCCESS message. On
 * stop it unregisters both and logs out of ImManager.
 */
package com.taobao.cun.bundle.im;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.framework.MessageReceiver;

import java.util.Map;

@Keep
@BundleActivator
public class ImActivator extends IniBundleActivator {
	private static final String TAG = "ImActivator";
	private ImService imService = new ImServiceImpl();

	// 启动后才登录的帐号，登录成功时初始化并登录IM
	private final MessageReceiver<CommonAcountMessage> loginReceiver = new MessageReceiver<CommonAcountMessage>() {
		@Override
		public void onMessage(CommonAcountMessage message) {
			// Any other account status is ignored; this receiver never triggers an IM logout.
			if (message.getStatus() == CommonAcountMessage.LOGIN_SUCCESS) {
				ImManager.getInstance().init();
			}
		}
	};

	@Override
	public void selfStart(Map<String, Object> extraMap) {
		setActivatorParams(extraMap);

		// 注册各种服务实现
		BundlePlatform.registerGlobalService(ImService.class, imService);
		// The receiver is registered before the isLogin check, so a login that happens after start
		// still initializes IM.
		BundlePlatform.registerMessageReceiver(CommonAcountMessage.class, loginReceiver);

		// 启动时发现帐号已登录，直接初始化并登录IM
		CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
		// The service is used without a null check, so CommonAccountService must already be
		// registered when this bundle starts.
		boolean isLogin = commonAccountService.isLogin();
		if (isLogin) {
			ImManager.getInstance().init();
		}

	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(ImService.class);
		BundlePlatform.unregisterMessageReceiver(CommonAcountMessage.class, loginReceiver);

		// Logout follows unregistration so no login message can re-run init() during stop.
		ImManager.getInstance().logout();
	}

	@Override
	public void lazyInit() {
		super.lazyInit();
	}

	/**
	 * Does nothing with extraMap.
	 */
	private void setActivatorParams(Map<String, Object> extraMap) {

	}

	@Override
	public String getConfigFilename() {
		return "im.ini";
	}

}
