/*
 * Removes any secType key from mtop requests before handing them to the inherited module: send
 * edits a JSON string, request edits the given object in place.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CunWeexMtopModule extends WXMtopModule {

	@Override
	@JSMethod
	public void send(String json, JSCallback jsCallback) {
		try {
			// If parsing fails, including on a null string, the original json is forwarded
			// unchanged.
			JSONObject jsonObject = JSONObject.parseObject(json);
			jsonObject.remove("secType");
			json = jsonObject.toJSONString();
		} catch (Exception e) {
		}
		super.send(json, jsCallback);
	}

	@Override
	@JSMethod
	public void request(JSONObject requestParam, JSCallback jsCallback,
			JSCallback errorCallback) {
		if (requestParam != null) {
			requestParam.remove("secType");
		}
		super.request(requestParam, jsCallback, errorCallback);
	}
}
