/*
 * Builds the JSON replies sent back through WindVane JS bridge callbacks and parses incoming
 * parameter strings into fastjson objects. Each reply is an envelope with "result", "code" and
 * "memo" keys. The packSuccess and packFail entry points funnel into packJsResult, which delivers
 * the envelope through the callback's success or error channel. The toResult variants build the
 * same envelope but return it as a string for the caller to deliver.
 */
package com.taobao.cun.bundle.foundation.media.jsbridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;

/**
 * 封装通用的json转换存储数据等
 */
class WvApiPluginUtil {
	static final String RESULT_RESULT = "result";
	static final String RESULT_CODE = "code";
	static final String RESULT_MEMO = "memo";

	static final int COMMON_ERROR = 10000;
	static final int COMMON_SUCCESS = 1;

	static void packSuccessJsResult(int code, String memo, JSONObject result, WVCallBackContext wvContext) {
		packJsResult(code, memo, result, wvContext, true);
	}

	static void packFailJsResult(int code, String memo, JSONObject result, WVCallBackContext wvContext) {
		packJsResult(code, memo, result, wvContext, false);
	}

	/**
	 * A null result leaves the "result" key out entirely, while packFailResult passes an empty
	 * object so its reply carries "result":{}. The isSuccess flag alone decides whether the
	 * callback's success or error channel is used.
	 */
	private static void packJsResult(int code, String memo,
									 JSONObject result, WVCallBackContext wvContext, boolean isSuccess) {
		JSONObject resultJson = new JSONObject();
		if (result != null) {
			resultJson.put(RESULT_RESULT, result);
		}
		resultJson.put(RESULT_CODE, code);
		resultJson.put(RESULT_MEMO, memo);
		if (isSuccess) {
			wvContext.success(resultJson.toJSONString());
		} else {
			wvContext.error(resultJson.toJSONString());
		}
	}

	static void packFailResult(WVCallBackContext wvContext) {
		packFailJsResult(COMMON_ERROR, "", new JSONObject(), wvContext);
	}

	static void packSuccessResult(JSONObject result, WVCallBackContext wvContext) {
		packSuccessJsResult(COMMON_SUCCESS, "", result, wvContext);
	}

	static String toResult(int code, String memo, JSONObject obj) {
		JSONObject json = new JSONObject();
		json.put("memo", memo);
		json.put("code", code);
		json.put("result", obj);
		return json.toJSONString();
	}

	static String toResult(int code, String memo, JSONArray jsonArray) {
		// Passing true makes fastjson keep insertion order, so this variant always serializes keys
		// as memo, code, result.
		JSONObject json = new JSONObject(true);
		json.put("memo", memo);
		json.put("code", code);
		json.put("result", jsonArray);
		return json.toString();
	}

	static String toResultSimpleSuccess() {
		JSONObject json = new JSONObject();
		json.put("memo", "");
		json.put("code", 1);
		// Here "result" is an empty string, not an object, and code 1 equals COMMON_SUCCESS.
		json.put("result", "");
		return json.toJSONString();
	}

	static String toResultSimpleError() {
		JSONObject json = new JSONObject();
		json.put("memo", "");
		json.put("code", 10000);
		json.put("result", "");
		return json.toJSONString();
	}

	@NonNull
	static JSONObject parseToFastJObj(@Nullable String paramStr) {
		// Null or empty input yields an empty object, so callers never need a null check.
		if (TextUtils.isEmpty(paramStr)) {
			return new JSONObject();
		}

		JSONObject paramJsonObj;
		try {
			paramJsonObj = JSON.parseObject(paramStr);
		} catch (Exception e) {
			Logger.log(e);
			paramJsonObj = new JSONObject();
		}
		// Guards against parseObject returning null, keeping the @NonNull promise.
		if (paramJsonObj == null) {
			paramJsonObj = new JSONObject();
		}
		return paramJsonObj;
	}
}
