package com.taobao.cun.bundle.foundation.network.callback;

import android.support.annotation.MainThread;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

/**
 *接口回调错误接口
 */
public interface ApiFailureCallback extends ApiCallback {
	/**
	 * 请求失败回调
	 * @param apiId 接口id
	 * @param responseMessage 接口返回
	 */
	@MainThread
	void onFailure(int apiId, ResponseMessage responseMessage);
}
