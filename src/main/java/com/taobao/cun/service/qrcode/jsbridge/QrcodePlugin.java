/*
 * Starts a QR code scan screen for a JavaScript caller and returns its result, with no scan
 * options and no permission step. scan stores the callback under request code 1 and routes to the
 * qrcode/main host. onActivityResult passes the matching result to onScanActivityResult, which
 * sends the page a JSON result or a simple error before the callback is removed.
 */
package com.taobao.cun.service.qrcode.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UrlBuilder;

import org.json.JSONException;

public class QrcodePlugin extends CunAbstractPlugin {
	private static final int REQUEST_CODE_SCAN = 1; // 扫码
	private static final String TAG = "QrCodeJsBridge";
	/**
	 * Callbacks keyed by request code; each scan overwrites the entry for REQUEST_CODE_SCAN.
	 */
	private final SparseArray<WVCallBackContext> mWvCallBackMap = new SparseArray<>();

	public void scan(JSONObject params, final WVCallBackContext callback) {
		Logger.d(TAG, "StartScan");
		// Defaults to "true" when params is null or the value is missing or whitespace; only that
		// flag is read from params.
		String isReturnScanResult = "true";
		if (params != null) {
			isReturnScanResult = params.getString("isReturnScanResult");
			if (isReturnScanResult == null || isReturnScanResult.trim().length() == 0) {
				isReturnScanResult = "true";
			}
		}
		// Stored before routing so onActivityResult can find it by the same request code.
		mWvCallBackMap.put(REQUEST_CODE_SCAN, callback);
		Logger.d(TAG, "StartScan-->Route To QrCodeActivity");
		// Only the host is set on the builder here, and the result is requested under
		// REQUEST_CODE_SCAN.
		BundlePlatform
				.router(mContext,
						new UrlBuilder().setHost("qrcode/main").needResult((short) REQUEST_CODE_SCAN)
								.addParam("fetchCode", isReturnScanResult).build());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No stored callback means the result was not requested here or was already handled, so it
		// is ignored.
		WVCallBackContext mCallback = mWvCallBackMap.get(requestCode);
		if (mCallback == null) {
			return;
		}

		if (requestCode == REQUEST_CODE_SCAN) { // 扫描
			onScanActivityResult(resultCode, data, mCallback);
		}

		mWvCallBackMap.remove(requestCode);
	}

	private void onScanActivityResult(int resultCode, Intent data, @NonNull WVCallBackContext mCallback) {
		// Success needs RESULT_OK, a non-null Intent and non-null extras; any other case sends the
		// simple error.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle mResult = data.getExtras();
				if (mResult != null) {
					WVResult res = new WVResult();
					org.json.JSONObject result = new org.json.JSONObject();
					try {
						// Missing extras fall back to defaults, and a JSONException is only
						// logged, so success is still sent.
						result.put("type", mResult.getString("original-type-compat", "unknow"));
						result.put("inputType", mResult.getString("source-type-compat", ""));
						result.put("codeType", mResult.getString("basic-type-compat", "allcode"));
						String code = mResult.getString("code", "");
						result.put("code", code);
						result.put("resultString", code);
					} catch (JSONException e) {
						Logger.log(e);
					}
					res.addData("result", result);
					res.setSuccess();
					mCallback.success(res);
					return;
				}
			}
			mCallback.error(WvApiPluginUtil.toResultSimpleError());
		} else {
			mCallback.error(WvApiPluginUtil.toResultSimpleError());
		}
	}

}
