package com.taobao.cun.bundle.foundation.network.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 *接口正确返回回调接口
 */
public interface ApiSuccessCallback extends ApiCallback {
	/**
	 * 请求成功回调
	 * @param apiId 接口id
	 * @param data 正确返回data
	 * @param extras 附加数据
	 */
	@MainThread
	void onSuccess(int apiId, @NonNull Object data, Object... extras);
}
