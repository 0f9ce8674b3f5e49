/*
 * Implements the bundle's Weex service mostly by passing calls straight to WXSDKEngine, logging
 * registration failures and turning them into a false result. It also builds page fragments whose
 * render URL comes from CunWeexHelper.getRenderUrl, shows popup dialogs over the current top
 * activity, and forwards adapter classes to the shared CunAdapterManager helper.
 */
package com.taobao.cun.bundle.foundation.cunweex.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunAccountAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunShareAdapter;
import com.taobao.cun.bundle.foundation.cunweex.dialog.CunWeexPopupDialog;
import com.taobao.cun.bundle.foundation.cunweex.manager.CunAdapterManager;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexHelper;
import com.taobao.cun.util.Logger;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

@BundleService
public class CunWeexServiceImpl implements CunWeexService {
	@Override
	public boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
		// Only WXException is caught here, logged and turned into false; other runtime exceptions
		// propagate to the caller.
		try {
			return WXSDKEngine.registerComponent(type, clazz);
		} catch (WXException e) {
			Logger.log(e);
			return false;
		}
	}

	@Override
	public boolean registerModule(String type, Class<? extends WXModule> clazz) {
		// Unlike registerComponent, any Exception is caught, so every failure becomes a logged
		// false.
		try {
			return WXSDKEngine.registerModule(type, clazz);
		} catch (Exception e) {
			Logger.log(e);
			return false;
		}
	}

	@Override
	public void callback(String instanceId, String callbackId, Map<String, Object> data) {
		WXSDKEngine.callback(instanceId, callbackId, data);
	}

	@Override
	public void restartBridge(boolean ifReinstall) {
		WXSDKEngine.restartBridge(ifReinstall);
	}

	@Override
	public void reload(Context context, boolean ifClearData) {
		WXSDKEngine.reload(context, ifClearData);
	}

	/**
	 * The url is passed as the page url, and the render url computed from it as the render url of the fragment.
	 */
	@Override
	public Fragment loadWeexFragment(Context context, String url) {
		// renderUrl is null when the URL carries no wx_tpl or _wx_tpl value and no wh_weex or
		// _wh_weex flag set to true.
		String renderUrl = CunWeexHelper.getRenderUrl(url);
		return WeexPageFragment.newInstance(context, WeexPageFragment.class, url, renderUrl);
	}

	@Override
	public void showWeexPopupDialog(String weexUrl, String initData) {
		CunWeexPopupDialog dialog = new CunWeexPopupDialog.Builder()
				.setWeexUrl(weexUrl)
				.setInitData(initData)
				.build();
		// The dialog attaches to whichever activity the activities manager reports as topmost at
		// call time.
		dialog.show(CunAppActivitiesManager.getTopActivityInstance());
	}

	@Override
	public void registerShareAdapter(Class<? extends ICunShareAdapter> clazz){
		CunAdapterManager.getAdapterHelper().registerCunShareAdapter(clazz);
	}

	@Override
	public void registerAccountAdapter(Class<? extends ICunAccountAdapter> clazz) {
		CunAdapterManager.getAdapterHelper().registerCunAccountAdapter(clazz);
	}

	@Override
	public void registerService(String name, String script, Map<String, String> optinos) {
		// The engine takes Map<String, Object>, so the String-valued options are copied into a new
		// map; a null options map makes putAll throw.
		Map<String , Object> options = new HashMap<>();
		options.putAll(optinos);
		WXSDKEngine.registerService(name, script, options);
	}

	@Override
	public void unRegisterService(String name) {
		WXSDKEngine.unRegisterService(name);
	}
}
