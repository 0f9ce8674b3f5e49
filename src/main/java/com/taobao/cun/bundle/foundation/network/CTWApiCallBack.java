/*
 * Callback for a typed success, a coded failure and executor preparation.
 */
package com.taobao.cun.bundle.foundation.network;

public interface CTWApiCallBack<T> {

	public void onSuccess(T model);

	public void onFailure(String errorCode, String errorMsg);

	public void prepare(ApiExecutor apiExecutor);

}
