/*
 * Starts and stops the push bundle: selfStart first picks the push API names from its params, then
 * registers a PushServiceImpl as the global PushService and subscribes PushReceiver to the message
 * and register actions. lazyInit later fetches that service and registers the device, logging the
 * outcome. selfStop removes the service and unregisters the receiver. Because setActivatorParams
 * runs before the service is built, the PushConstants values are already chosen when
 * PushServiceImpl is constructed.
 */
package com.taobao.cun.bundle.push;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;

import java.util.Map;

@BundleActivator
public class PushActivator extends IniBundleActivator{

	private static final String TAG = "PushActivator";
	/**
	 * Kept so destroyPushReceiver can unregister the same instance; null before initPushReceiver
	 * and after destroyPushReceiver.
	 */
	private BroadcastReceiver pushReceiver;
	
	@Override
	public void selfStart(Map<String, Object> params) {
		setActivatorParams(params);
		
		BundlePlatform.registerGlobalService(PushService.class, new PushServiceImpl(params));
		initPushReceiver();
	}

	/**
	 * Registered on the application context, so the receiver stays subscribed until selfStop
	 * rather than following any activity's lifecycle.
	 */
	protected void initPushReceiver() {
		IntentFilter filter = new IntentFilter();
        filter.addAction(PushReceiver.ACTION_MESSAGE);
        filter.addAction(PushReceiver.ACTION_REGISTER);
	    pushReceiver = new PushReceiver();
	    CunAppContext.getApplication().registerReceiver(pushReceiver, filter);
	}

	@Override
	public void lazyInit() {
		super.lazyInit();
		// Depends on selfStart having registered PushService earlier.
		PushService pushService = BundlePlatform.getService(PushService.class);
		pushService.register(CunAppContext.getApplication(), new SimpleApiCallback(){

			@Override
			public void onFailure(int requestType, ResponseMessage resMsg) {
				// The log carries the server return code and message, e.g. "device reg fail
				// [code],[msg]".
				super.onFailure(requestType, resMsg);
				Logger.e(PushService.MODULE, "register", "device reg fail [" + resMsg.getRetCode() + "]," + "[" + resMsg.getRetMsg() + "]");
			}

			@Override
			public void onSuccess(int requestType, @NonNull Object retData, Object... pairs) {
				super.onSuccess(requestType, retData, pairs);
				Logger.e(PushService.MODULE, "register", "success");
			}
		});
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(PushService.class);
		destroyPushReceiver();
	}

	/**
	 * Must follow a matching initPushReceiver: Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	protected void destroyPushReceiver() {
		CunAppContext.getApplication().unregisterReceiver(pushReceiver);
		pushReceiver = null;
	}
	
	/**
	 * Chooses the three API names by app: app-eng-name equal to the first literal selects the
	 * first set, otherwise account type BUC selects the second, and any other or missing value
	 * selects the third; null params leaves PushConstants as they are. E.g. {app-account-type:
	 * BUC} without app-eng-name gives the second set, whose device-reg name equals the first
	 * set's.
	 */
	private void setActivatorParams(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		if ("CuntaoPartner".equals(params.get("app-eng-name"))){
			PushConstants.API_NAME_BIND_USER = "mtop.cuntao.wireless.commonpush.user.bind";
			PushConstants.API_NAME_UNBIND_USER = "mtop.cuntao.wireless.commonpush.user.unbind";
			PushConstants.API_NAME_DEVICE_REG = "mtop.cuntao.wireless.commonpush.device.reg";
		} else if ("BUC".equals(params.get("app-account-type"))) {
			PushConstants.API_NAME_BIND_USER = "mtop.cuntao.wireless.crmpush.user.bind";
			PushConstants.API_NAME_UNBIND_USER = "mtop.cuntao.wireless.crmpush.user.unbind";
			PushConstants.API_NAME_DEVICE_REG = "mtop.cuntao.wireless.commonpush.device.reg";
		} else {
			PushConstants.API_NAME_BIND_USER = "mtop.cuntao.tao.user.bind";
			PushConstants.API_NAME_UNBIND_USER = "mtop.cuntao.tao.user.unbind";
			PushConstants.API_NAME_DEVICE_REG = "mtop.cuntao.tao.device.reg";
		}
	}
	
	private void register(Map<String, Object> params) {
		String taobaoDeviceToken = null;
		String telephoneService = (String) params.get("telephoneInfoSerivce");
		if (StringUtil.isNotBlank(telephoneService)) {
			try {
				Class<?> cla = Class.forName(telephoneService);
				TelephoneInfoSerivce instance = (TelephoneInfoSerivce) cla.newInstance();
				taobaoDeviceToken = instance.getTaobaoDeviceToken();
			} catch (Exception e) {
				Logger.e(TAG, "proxy class create failed : " + telephoneService, e);
			}
			if (StringUtil.isBlank(taobaoDeviceToken)) {
				Logger.e(TAG, "can not get valid taobaoDeviceToken");
			}
		}
		PushService pushService = BundlePlatform.getService(PushService.class);
		pushService.register(CunAppContext.getApplication(), taobaoDeviceToken, new SimpleApiCallback(){

			@Override
			public void onSuccess(int requestType, @NonNull Object retData, Object... pairs) {
				Logger.d(TAG, "device reg success");
				super.onSuccess(requestType, retData, pairs);
			}

			@Override
			public void onFailure(int requestType, ResponseMessage resMsg) {
				Logger.e(TAG, "device reg fail [" + resMsg.getRetCode() + "],[" + resMsg.getRetMsg() + "]");
				if (CunAppContext.isDebugMode()) {
					UIUtil.showToastAsCenter(CunAppContext.getApplication(), "device reg fail [" + resMsg.getRetCode() + "],[" + resMsg.getRetMsg() + "]");
				}
			}
		});
		
	}
}
