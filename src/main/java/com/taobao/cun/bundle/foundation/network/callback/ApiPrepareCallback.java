package com.taobao.cun.bundle.foundation.network.callback;

import com.taobao.cun.bundle.foundation.network.ApiExecutor;

/**
 *接口请求前回调接口
 */
public interface ApiPrepareCallback extends ApiCallback {
	/**
	 * 请求前回调
	 * @param apiId 接口id
	 * @param executor 接口执行器
	 */
	void prepare(int apiId,ApiExecutor executor);
}
