/*
 * JavaScript bridge handler that lets a web page ask for a desktop shortcut. It reads the name,
 * route and icon from the JSON parameters and rejects a blank name or route with an error message.
 * Otherwise it delegates to the registered ShortCutService and reports success.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.StringUtil;

public class ShortCutPlugin extends CunAbstractPlugin {

	@SuppressWarnings("resource")
	@JavascriptInterface(module = "ShortCutHandler")
	public void addDeskTopShortCut(JSONObject params, WVCallBackContext cbc) {

		JSONObject paramsObj = new JSONObject();
		String pluginName = params.getString("pluginName");
		String routeUrl = params.getString("routeUrl");
		String iconUrl = params.getString("iconUrl");
		// Name and route are both required. The icon URL is not checked and is passed on even when
		// absent or blank.
		if (StringUtil.isBlank(pluginName)) {
			paramsObj.put("msg", "快捷方式名称为空");
			cbc.error(paramsObj.toString());
			return;
		}
		if (StringUtil.isBlank(routeUrl)) {
			paramsObj.put("msg", "跳转路由为空");
			cbc.error(paramsObj.toString());
			return;
		}

		// mContext comes from the CunAbstractPlugin base class. The success callback below is sent
		// right after this call returns, so it means the request was handed off.
		BundlePlatform.getService(ShortCutService.class).addDeskTopShortCut(mContext, pluginName, routeUrl, iconUrl);

		packJsSuccessResult("true", cbc);
	}

	/**
	 * @Description: 返回成功结果
	 */
	public static void packJsSuccessResult(String resValue, WVCallBackContext cbc) {

		// A blank resValue gives a success result with no "result" field. Any exception while
		// building or sending the result falls back to a bare error callback.
		WVResult result = new WVResult();
		try {
			if (StringUtil.isNotBlank(resValue)) {
				result.addData("result", resValue);
			}
			result.setSuccess();
			cbc.success(result);
		} catch (Exception e) {
			cbc.error();

		}
	}

}
