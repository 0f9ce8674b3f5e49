package com.taobao.cun.bundle.foundation.gray;

/**
 * The plugin reports onSuccess as a result and onFailure as a JS error.
 */
public interface CheckCrowdKeysMatchCallback {

	/**
	 * 服务请求成功
	 * @param result true有人群包 false没有人群包
	 */
	void onSuccess(boolean result);
	
	/**
	 * 服务请求失败
	 * @param msg
	 */
	void onFailure(String msg);
	
}
