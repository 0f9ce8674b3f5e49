/*
 * Answers gray-release checks by calling remote endpoints through the platform ApiService and
 * reporting a boolean to caller callbacks. Crowd checks compare the caller's JSON array of crowd
 * keys with the hit keys the server returns. Permission checks read a "result" string, and
 * decision checks read a nested data string. checkWholePermission reuses the first two checks as
 * RxJava sources and zips them, so both must pass. Server failures become false or an error
 * message, depending on the method.
 */
package com.taobao.cun.bundle.foundation.gray.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.gray.CheckCrowdKeysMatchCallback;
import com.taobao.cun.bundle.foundation.gray.CheckDecisionPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CheckPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CheckWholePermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CunGrayApi;
import com.taobao.cun.bundle.foundation.gray.CunGrayService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CunGrayServiceImpl implements CunGrayService {

	@Override
	public void checkCrowdKeysMatch(final String crowdKeys, String appScheme, final CheckCrowdKeysMatchCallback callback) {
		// A blank key list means no crowd restriction, so the check passes without sending a
		// request.
		if(StringUtil.isBlank(crowdKeys)){
			callback.onSuccess(true);
			return;
		}
		BundlePlatform.getService(ApiService.class).createRequestApi(CunGrayApi.class).checkCrowdKeysMatch(crowdKeys, appScheme).execute(new RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				if(callback != null){
					// If any level of data.hitKeys is missing, the result is no match rather than
					// an error.
					if(object.containsKey("data") && object.getJSONObject("data").containsKey("hitKeys") && object.getJSONObject("data").getJSONArray("hitKeys") != null){
						List<String> hitKeys = object.getJSONObject("data").getJSONArray("hitKeys").toJavaList(String.class);
						// crowdKeys is parsed as a JSON array of strings; an empty array or an
						// empty hitKeys list yields false.
						List<String> currentModelKeys = JSONObject.parseArray(crowdKeys, String.class);
						if(currentModelKeys == null || currentModelKeys.isEmpty() || hitKeys == null || hitKeys.isEmpty()){
							callback.onSuccess(false);
							return;
						}
						// One shared key is enough: for crowdKeys ["a","b"] and hitKeys ["b"], the
						// loop reports true when it reaches "b".
						for (String key : currentModelKeys) {
							if(hitKeys.contains(key)){
								callback.onSuccess(true);
								return;
							}
						}
						callback.onSuccess(false);
					}else{
						callback.onSuccess(false);
					}
				}
			}
			@Override
			public void onFailure(ResponseMessage msg) {
				if(callback != null){
					callback.onFailure(msg.genMessage());
				}
			}
		});
	}

	@Override
	public void checkHasPermission(String permissionName, final CheckPermissionCallback callback) {
		BundlePlatform.getService(ApiService.class).createRequestApi(CunGrayApi.class).checkHasPermission(permissionName).execute(new RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				if(callback != null){
					// Only the exact string "true" grants permission; a missing data or result
					// field is reported as a failure rather than as false.
					if(object.containsKey("data") && object.getJSONObject("data").containsKey("result")){
						String result = object.getJSONObject("data").getString("result");
						callback.onSuccess("true".equals(result));
					}else{
						callback.onFailure("参数返回异常");
					}
				}
			}
			@Override
			public void onFailure(ResponseMessage msg) {
				if(callback != null){
					callback.onFailure(msg.genMessage());
				}
			}
		});
	}


	@Override
	public void checkWholePermission(final String permissionName, final String crowdKeys, final CheckWholePermissionCallback callback) {
		// Both sources report back only through this callback, so without one there is nothing to
		// compute.
		if(callback == null){
			return;
		}
		ObservableSource<Boolean> checkHasPermissionSource = new ObservableSource<Boolean>() {
			@Override
			public void subscribe(final Observer<? super Boolean> emitter) {
				// A blank permission name skips the remote call and counts as granted, the same
				// rule as for blank crowd keys.
				if(StringUtil.isBlank(permissionName)) {
					emitter.onNext(true);
					emitter.onComplete();
				} else {
					checkHasPermission(permissionName, new CheckPermissionCallback() {
						@Override
						public void onSuccess(boolean success) {
							emitter.onNext(success);
							emitter.onComplete();
						}

						// A failed request emits false instead of signalling an error, so the
						// zipped stream still gets one value from this source.
						@Override
						public void onFailure(String errMsg) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					});
				}
			}
		};
		ObservableSource<Boolean> checkCrowdSource = new ObservableSource<Boolean>() {
			@Override
			public void subscribe(final Observer<? super Boolean> emitter) {
				if(StringUtil.isBlank(crowdKeys)) {
					emitter.onNext(true);
					emitter.onComplete();
				} else {
					checkCrowdKeysMatch(crowdKeys, CunAppContext.getAppScheme(), new CheckCrowdKeysMatchCallback() {
						@Override
						public void onSuccess(boolean success) {
							emitter.onNext(success);
							emitter.onComplete();
						}

						@Override
						public void onFailure(String errMsg) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					});
				}
			}
		};
		// zip pairs the single value from each source and ANDs them, so permission true with crowd
		// false gives false; any error that reaches the subscriber is also reported as false.
		Observable.zip(checkHasPermissionSource, checkCrowdSource, new BiFunction<Boolean, Boolean, Boolean>() {
			@Override
			public Boolean apply(Boolean hasPermission, Boolean crowdMatch) throws Exception {
				return hasPermission && crowdMatch;
			}
		}).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean result) throws Exception {
				callback.onResult(result);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				callback.onResult(false);
			}
		});
	}

	@Override
	public void checkDecisionPermission(long activityId, String channelId, String totalCode, String partCode, final CheckDecisionPermissionCallback callback) {
		if(activityId == 0){
			// 说明是默认
			callback.onResult(true);
			return;
		}
		// The server answer sits at data.data, and only a non-blank string equal to "true" passes;
		// every other reply, or a request failure, gives false.
		BundlePlatform.getService(ApiService.class).createRequestApi(CunGrayApi.class).checkDecisionPermission(activityId, channelId, totalCode, partCode).execute(new RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				if(object.containsKey("data") && object.getJSONObject("data").containsKey("data") && StringUtil.isNotBlank(object.getJSONObject("data").getString("data"))){
					String result = object.getJSONObject("data").getString("data");
					callback.onResult("true".equals(result));
				}else{
					callback.onResult(false);
				}
			}
			@Override
			public void onFailure(ResponseMessage msg) {
				callback.onResult(false);
			}
		});
	}
}
