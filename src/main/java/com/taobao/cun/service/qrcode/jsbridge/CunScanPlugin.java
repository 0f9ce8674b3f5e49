package com.taobao.cun.service.qrcode.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.runtimepermission.PermissionUtil;

import org.json.JSONException;

public class CunScanPlugin extends CunAbstractPlugin {
	private static final int REQUEST_CODE_SCAN = 1;
	/**
	 * Pending page callbacks keyed by request code; since scan always uses REQUEST_CODE_SCAN, a
	 * second scan before the first returns replaces the earlier callback.
	 */
	private final SparseArray<WVCallBackContext> mWvCallBackMap = new SparseArray<>();

	@JavascriptInterface(module = "CUNScan")
	public void scan(JSONObject params, final WVCallBackContext callback) {
		// fetchCode falls back to "true" when params is null, or when isReturnScanResult is
		// missing or only whitespace; e.g. "  " becomes "true", while "false" passes through
		// unchanged.
		String fetchCode = "true";
		if (params != null) {
			fetchCode = params.getString("isReturnScanResult");
			if (fetchCode == null || fetchCode.trim().length() == 0) {
				fetchCode = "true";
			}
		}
		// The callback is stored before routing because the result arrives later through
		// onActivityResult with this same code.
		mWvCallBackMap.put(REQUEST_CODE_SCAN, callback);

		final UrlBuilder ubuilder = new UrlBuilder();

		// needResult ties the opened screen to REQUEST_CODE_SCAN so its result comes back under
		// that code.
		ubuilder.setScheme("cunpartner").setHost("service/scancode").needResult((short) REQUEST_CODE_SCAN)
				.addParam("fetchCode", fetchCode);

		// 扫码参数
		if (null != params) {
			String scanType = params.getString("type");
			String barCodeHintText = params.getString("barCodeHintText");
			String scanZoom = params.getString("zoom");
			String scanLandScape = params.getString("landScape");

			// Only non-blank options are added to the route; blank or missing ones are left off
			// the URL.
			if (StringUtil.isNotBlank(scanType)) {
				ubuilder.addParam("type", scanType);
			}

			if (StringUtil.isNotBlank(barCodeHintText)) {
				ubuilder.addParam("barCodeHintText", barCodeHintText);
			}
			if (StringUtil.isNotBlank(scanZoom)) {
				ubuilder.addParam("zoom", scanZoom);
			}

			if (StringUtil.isNotBlank(scanLandScape)) {
				ubuilder.addParam("landScape", scanLandScape);
			}
		}

		// Both the granted and the denied task open the same route; the denied path only shows a
		// toast first.
		if (Build.VERSION.SDK_INT >= 23) {
			// 需要做android6.0的运行时权限处理
			PermissionUtil.buildPermissionTask(BundlePlatform.getContext(),
					new String[] { Manifest.permission.CAMERA }).setRationalStr("调用相机扫描二维码需要使用您的相机权限")
					.setTaskOnPermissionGranted(new Runnable() {
						@Override
						public void run() {
							BundlePlatform.route(mContext, ubuilder.build(), null);
						}
					}).setTaskOnPermissionDenied(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(BundlePlatform.getContext(), "请给予相机权限，否则无法使用扫一扫功能", Toast.LENGTH_LONG).show();
							BundlePlatform.route(mContext, ubuilder.build(), null);
						}
					}).execute();
		} else {
			BundlePlatform.route(mContext, ubuilder.build(), null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no stored callback, such as other request codes or results already handled,
		// are ignored.
		WVCallBackContext mCallback = mWvCallBackMap.get(requestCode);
		if (mCallback == null) {
			return;
		}

		if (requestCode == REQUEST_CODE_SCAN) { // 扫描
			onScanActivityResult(resultCode, data, mCallback);
		}

		// Removing after handling means a repeated result for the same code finds no callback and
		// returns early.
		mWvCallBackMap.remove(requestCode);
	}

	private void onScanActivityResult(int resultCode, Intent data, @NonNull WVCallBackContext mCallback) {
		// Success is reported only for RESULT_OK with a non-null Intent that has extras; every
		// other case, including a cancelled scan, reports the simple error.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle mResult = data.getExtras();
				if (mResult != null) {
					WVResult res = new WVResult();
					org.json.JSONObject result = new org.json.JSONObject();
					try {
						// Each field falls back to a default when its extra is absent, and code is
						// sent twice, as code and resultString. A JSONException is only logged, so
						// the page still gets success with whatever fields were already put.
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
