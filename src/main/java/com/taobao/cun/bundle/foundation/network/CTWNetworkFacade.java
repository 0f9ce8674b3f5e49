/*
 * Sends requests to one fixed mtop API through the platform ApiService and turns each reply into a
 * RemoteApiResponse for a CTWApiCallBack. sendRequest merges the operation type into a copy of the
 * caller's parameters. It wraps the caller's callback in a SimpleApiCallback proxy, which parses
 * the result with buildResponse and filters it through validResponse before calling onSuccess. The
 * API name and default version come from a fresh request bean. In the daily environment, a version
 * stored in shared preferences takes precedence and is cached in a static field. The remaining
 * helpers build one-entry parameter maps, send broadcasts limited to this app's package, and show
 * a progress dialog whose cancel also cancels the running ApiExecutor.
 */
package com.taobao.cun.bundle.foundation.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.bean.MtopMobileserverCuntaoserviceWorkRequest;
import com.taobao.cun.bundle.foundation.network.bean.MtopMobileserverCuntaoserviceWorkResponse;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.network.sturcts.RemoteApiResponse;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class CTWNetworkFacade {
	public static final String TAG = "CTWNetworkFacade";

	/**
	 * Key under which sendRequest stores operationType in the outgoing parameter map.
	 */
	public static final String RQF_OP_TYPE = "operationType";
	/**
	 * Keys read from the result JSON by buildResponse.
	 */
	public static final String RPF_TYPE = "type";
	public static final String RPF_STATUS = "status";
	public static final String RPF_MEMO = "memo";
	public static final String RPF_OBJ = "obj";
	/**
	 * Error code that validResponse passes to onFailure when buildResponse returned null.
	 */
	public static final String ERR_CODE_RESP_NULL = "respNull";
	/**
	 * Lowest status treated as a business failure: status 10001 becomes onFailure("10001", memo),
	 * while status 0 or 9999 counts as success.
	 */
	public static final int COMMON_ERROR = 10000;

	/**
	 * Cache for the daily-environment version override. A non-empty value, once read, is kept for
	 * the life of the process, so later preference edits are not seen; an empty value is re-read
	 * on every call.
	 */
	public static String MTOP_WORK_DEV_VERSION;

	public static final String SP_NAME = "debug";
	public static final String MTOP_WORK_VERSION_KEY = "MTOP_WORK_VERSION_KEY";


	public static String getApiName() {
		// Builds a throwaway request bean only to read its API name.
		return new MtopMobileserverCuntaoserviceWorkRequest().getAPI_NAME();
	}

	/**
	 * 线下开发时支持动态修改版本号
	 */
	public static String getVersion() {
		String version = null;
		if(CunAppContext.isDailyEnv()){
			if(TextUtils.isEmpty(MTOP_WORK_DEV_VERSION)){
				// Read only while the cache is empty, so the preference file is not opened again
				// after a non-empty value is found.
				MTOP_WORK_DEV_VERSION = CunAppContext.getApplication().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getString(MTOP_WORK_VERSION_KEY,"");
			}
			if(!TextUtils.isEmpty(MTOP_WORK_DEV_VERSION)) version = MTOP_WORK_DEV_VERSION;
		}
		// Any blank result, which is always the case outside the daily environment, falls back to
		// the request bean's version.
		if(StringUtil.isBlank(version)) version = new MtopMobileserverCuntaoserviceWorkRequest().getVERSION();
		return version;
	}

	public static JSONObject getJSONObject(BaseOutDo response) {
		JSONObject jsonObject = null;
		try {
			// Any failure yields null: a response of another type, null data, or a result that is
			// not valid JSON.
			jsonObject = new JSONObject(((MtopMobileserverCuntaoserviceWorkResponse)response).getData().getResult());
		} catch (Exception e) {
		}
		return jsonObject;
	}

	public static RemoteApiResponse buildResponse(MtopMobileserverCuntaoserviceWorkResponse response) {
		RemoteApiResponse dyNetResponse = new RemoteApiResponse();
		JSONObject jsonObject = getJSONObject(response);
		// A null here reaches validResponse, which reports it as ERR_CODE_RESP_NULL.
		if(jsonObject == null) return null;
		dyNetResponse.type = jsonObject.optString(RPF_TYPE);
		// optInt returns 0 when status is missing, so a reply without a status counts as success.
		dyNetResponse.status = jsonObject.optInt(RPF_STATUS);
		dyNetResponse.memo = jsonObject.optString(RPF_MEMO);
		// Null when obj is absent or is not a JSON object.
		dyNetResponse.obj = jsonObject.optJSONObject(RPF_OBJ);
		return dyNetResponse;
	}

	/**
	 * Returns true only for a non-null response with status below COMMON_ERROR. In every other
	 * case it reports the failure to the callback itself, so the caller only needs to return.
	 */
	private static boolean validResponse(RemoteApiResponse business, CTWApiCallBack<RemoteApiResponse> apiAsyncCallback) {
		boolean valid = false;
		if(business == null) {
			if(null != apiAsyncCallback) {
				apiAsyncCallback.onFailure(ERR_CODE_RESP_NULL, "null response");
			}
		} else if (business.status >= COMMON_ERROR){
			if(null != apiAsyncCallback) {
				apiAsyncCallback.onFailure(business.status + "", business.memo);
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 发送工作台请求，operationType 会合并到入参中
	 */
	public static void sendRequest(String operationType, Map<String, Object> dataParam, final CTWApiCallBack<RemoteApiResponse> apiAsyncCallback) {
		ApiService apiService = BundlePlatform.getService(ApiService.class);
		SimpleApiCallback proxyCallback = new SimpleApiCallback() {
			@Override
			public void onSuccess(int requestCode, @NonNull Object result, Object... params) {
				if(null != apiAsyncCallback) {
					// The cast relies on the response class passed to apiService.sendRequest
					// below.
					RemoteApiResponse business = CTWNetworkFacade.buildResponse((MtopMobileserverCuntaoserviceWorkResponse)result);
					if(!CTWNetworkFacade.validResponse(business, apiAsyncCallback)) return;
					apiAsyncCallback.onSuccess(business);
				}
			}

			@Override
			public void onFailure(int requestCode, ResponseMessage message) {
				if(null != apiAsyncCallback) {
					// Transport or mtop failures pass on the ResponseMessage code and text
					// unchanged, bypassing the status check.
					apiAsyncCallback.onFailure(message.getRetCode(),message.getRetMsg());
				}
			}

			@Override
			public void prepare(int requestCode, ApiExecutor apiExecutor) {
				if(null != apiAsyncCallback) {
					apiAsyncCallback.prepare(apiExecutor);
				}
			}

		};
		// Copying leaves the caller's map untouched; operationType is written last, so it replaces
		// any same-named key in dataParam.
		Map<String,Object> paramMap = new HashMap<>();
		if(dataParam != null) paramMap.putAll(dataParam);
		paramMap.put(RQF_OP_TYPE, operationType);

		// Request code is always 0, and the proxy ignores it.
		apiService.sendRequest(0 ,getApiName(), getVersion(), proxyCallback, paramMap, MtopMobileserverCuntaoserviceWorkResponse.class);
	}


	public static HashMap<String, Object> singleParam(String key, Object value) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		return map;
	}

	public static void broadcast(String action, Context context, Bundle data){
		// A null context is logged and the broadcast is dropped.
		if(context == null){
			Logger.e(TAG, "invalid context");
			return;
		}
		Intent intent = new Intent(action);
		// Restricting the intent to this package means only the app's own receivers get it.
		intent.setPackage(context.getPackageName());
		if(data != null) intent.putExtras(data);
		context.sendBroadcast(intent);
	}

	public static void broadcast(String action,Context context){
		broadcast(action,context,null);
	}

	public static DialogInterface.OnCancelListener getApiExecutorCancleListener(final ApiExecutor apiExecutor) {
		return new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface di) {
				// Exceptions from cancelling or dismissing are printed and do not propagate.
				try {
					if(apiExecutor != null) apiExecutor.cancel();
					di.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	public static ProgressDialog showDialog(Context context , ApiExecutor apiExecutor ,String msg){
		// Shows the dialog with an empty title; cancelling it cancels apiExecutor and then
		// dismisses the dialog.
		return UIUtil.showProDialog(context, "", msg,getApiExecutorCancleListener(apiExecutor));
	}
}
