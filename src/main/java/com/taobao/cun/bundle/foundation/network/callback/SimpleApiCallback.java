/*
 * No-op implementation of all three callback interfaces, so a subclass overrides only the
 * callbacks it needs.
 */
package com.taobao.cun.bundle.foundation.network.callback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;

/**
 *什么都不做，app来具体实现
 */
public class SimpleApiCallback implements ApiFailureCallback, ApiPrepareCallback, ApiSuccessCallback{
	/**
	 * Failures are silently dropped unless a subclass overrides this method.
	 */
	@Override
	public void onFailure(int apiId, ResponseMessage apiMessage) {
	}

	@Override
	public void prepare(int apiId,ApiExecutor executor) {
	}

	@Override
	public void onSuccess(int apiId, @NonNull Object data, Object... extras) {
	}
}
