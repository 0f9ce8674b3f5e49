/*
 * Exposes two CUNMap calls to web pages: hasInstallMap asks a two-link chain, Amap first with
 * Baidu as its successor, whether a map app is present, and navi hands a destination to LbsService
 * to start car navigation. Both reply through WvApiPluginUtil, with a bare JSON object on success
 * and code 10000 plus a memo on failure.
 */
package com.taobao.cun.bundle.foundation.lbs.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.lbs.LbsService;
import com.taobao.cun.bundle.foundation.lbs.bean.map.AmapApp;
import com.taobao.cun.bundle.foundation.lbs.bean.map.BaiduMap;
import com.taobao.cun.bundle.foundation.lbs.bean.map.ResponsibilityChainMapAppWrapper;
import com.taobao.cun.jsbridge.CunAbstractPlugin;

public final class CunMapJsBridge extends CunAbstractPlugin {

	@JavascriptInterface(module = "CUNMap")
	public void hasInstallMap(String params, WVCallBackContext callback) {
		// The params string is ignored, so the reply depends only on which apps are installed.
		checkInstallMap(callback);
	}

	@JavascriptInterface(module = "CUNMap")
	public void navi(JSONObject params, WVCallBackContext callback) {
		String destination = params.getString("destination");

		if (!TextUtils.isEmpty(destination)) {
			// The boolean from startCarNavi is read as whether a map app could be used, and false
			// becomes the 'no map app' failure.
			boolean hasInstallApp = BundlePlatform.getService(LbsService.class).startCarNavi(destination);
			if (hasInstallApp) {
				WvApiPluginUtil.packSimpleSuccessResult(null, callback);
			} else {
				WvApiPluginUtil.packFailJsResult(10000, "there is not map app!", null, callback);
			}
		} else {
			WvApiPluginUtil.packFailJsResult(10000, "destination shouldn't be empty!", null, callback);
		}
	}

	/**
	 * 检测是否有安装地图
	 */
	private void checkInstallMap(WVCallBackContext callback) {
		ResponsibilityChainMapAppWrapper chainMapAppWrapper = new ResponsibilityChainMapAppWrapper(new AmapApp());
		chainMapAppWrapper.setSuccessorHandler(new ResponsibilityChainMapAppWrapper(new BaiduMap()));
		JSONObject json = new JSONObject();
		json.put("hasInstall", chainMapAppWrapper.checkAppExist());
		WvApiPluginUtil.packSimpleSuccessResult(json, callback);
	}
	
}
