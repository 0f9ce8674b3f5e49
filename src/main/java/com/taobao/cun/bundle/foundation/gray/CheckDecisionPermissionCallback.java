package com.taobao.cun.bundle.foundation.gray;

/**
 * There is no failure method, so callers only ever receive a boolean.
 */
public interface CheckDecisionPermissionCallback {

	/**
	 * 服务请求返回
	 * @param result true有权限 false没有权限
	 */
	void onResult(boolean result);
	
}
