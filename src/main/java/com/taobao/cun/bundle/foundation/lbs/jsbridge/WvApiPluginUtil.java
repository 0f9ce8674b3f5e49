/*
 * Builds the JSON replies that bridge methods send back to WindVane callbacks. The pack methods
 * deliver straight to the callback as success or error, while the toResult variants only return
 * the string for the caller to send. Both shapes use the keys code, memo and result, with 1 for
 * success and 10000 for error. parseToFastJObj turns incoming parameter text into a fastjson
 * object without throwing.
 */
package com.taobao.cun.bundle.foundation.lbs.jsbridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;

class WvApiPluginUtil {

	static final int COMMON_SUCCESS = 1;
	static final int COMMON_ERROR = 10000;
	static final String RESULT_RESULT = "result";
	static final String RESULT_CODE = "code";
	static final String RESULT_MEMO = "memo";

	static void packSimpleSuccessResult(@Nullable JSONObject json, WVCallBackContext callback) {
		// A null payload becomes an empty object, so the page receives "{}" instead of a missing
		// body.
		if (json == null) {
			json = new JSONObject();
		}
		callback.success(json.toJSONString());
	}

	static void packSuccessJsResult(int code, String memo, JSONObject json, WVCallBackContext callback) {
		packJsResult(code, memo, json, callback, true);
	}

	static void packFailJsResult(int code, String memo, JSONObject json, WVCallBackContext callback) {
		packJsResult(code, memo, json, callback, false);
	}

	private static void packJsResult(int code, String memo, JSONObject json, WVCallBackContext callback,
			boolean isSuccess) {
		JSONObject resultJson = new JSONObject();

		// The result key is left out when there is no payload, so navi's failures send only code
		// and memo, e.g. {"code":10000,"memo":"destination shouldn't be empty!"}.
		if (json != null) {
			resultJson.put(RESULT_RESULT, json);
		}
		resultJson.put(RESULT_CODE, code);
		resultJson.put(RESULT_MEMO, memo);

		if (isSuccess) {
			callback.success(resultJson.toJSONString());
		} else {
			callback.error(resultJson.toJSONString());
		}
	}

	static void packFailResult(WVCallBackContext callback) {
		packFailJsResult(COMMON_ERROR, "", new JSONObject(), callback);
	}

	static void packSuccessResult(JSONObject json, WVCallBackContext callback) {
		packSuccessJsResult(COMMON_SUCCESS, "", json, callback);
	}

	static String toResult(int code, String errInfo, JSONObject json) {
		JSONObject resultJson = new JSONObject();
		resultJson.put(RESULT_MEMO, errInfo);
		resultJson.put(RESULT_CODE, code);
		resultJson.put(RESULT_RESULT, json);
		return resultJson.toJSONString();
	}

	static String toResult(int code, String errInfo, JSONArray jsonArray) {
		// The true flag makes fastjson keep insertion order, so this string lists memo, code and
		// result in that order, unlike the object variant above.
		JSONObject jsonObject = new JSONObject(true);
		jsonObject.put(RESULT_MEMO, errInfo);
		jsonObject.put(RESULT_CODE, code);
		jsonObject.put(RESULT_RESULT, jsonArray);
		return jsonObject.toString();
	}

	static String toResultSimpleSuccess() {
		JSONObject retJson = new JSONObject();
		retJson.put(RESULT_MEMO, "");
		retJson.put(RESULT_CODE, COMMON_SUCCESS);
		retJson.put(RESULT_RESULT, "");
		return retJson.toJSONString();
	}

	static String toResultSimpleError() {
		JSONObject retJson = new JSONObject();
		retJson.put(RESULT_MEMO, "");
		retJson.put(RESULT_CODE, COMMON_ERROR);
		retJson.put(RESULT_RESULT, "");
		return retJson.toJSONString();
	}

	@NonNull
	static JSONObject parseToFastJObj(@Nullable String params) {
		// Null or empty text gives an empty object, and text that fails to parse is logged and
		// also gives an empty object, so callers can read keys without a try block.
		if (TextUtils.isEmpty(params)) {
			return new JSONObject();
		}
		JSONObject jsonObject;
		try {
			jsonObject = JSON.parseObject(params);
		} catch (Exception e) {
			Logger.log(e);
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
}
