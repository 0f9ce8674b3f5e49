package com.taobao.cun.bundle.foundation.gray;

/**
 * The plugin maps onSuccess to "true"/"false" and onFailure to a JS error carrying msg.
 */
public interface CheckPermissionCallback {

	/**
	 * 服务请求成功
	 * @param result true有权限 false没有权限
	 */
	void onSuccess(boolean result);
	
	/**
	 * 服务请求失败
	 * @param msg
	 */
	void onFailure(String msg);
	
}
