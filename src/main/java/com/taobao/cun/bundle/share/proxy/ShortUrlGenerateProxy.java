/*
 * Thin wrappers that send one of two remote requests through the platform ApiService, with both
 * responses parsed into ParseCuntaoCodeResponse; seqId, params and callback pass straight through,
 * and the ApiExecutor from sendRequest is returned as is.
 */
package com.taobao.cun.bundle.share.proxy;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.bundle.share.mtop.ParseCuntaoCodeResponse;

import java.util.Map;

public class ShortUrlGenerateProxy {
	public static ApiExecutor generateShortCode(int seqId, Map<String, Object> params,
			final ApiCallback callback) {
		return  BundlePlatform.getService(ApiService.class).sendRequest(seqId, "mtop.cuntaomobileserver.ops.shortcodeservice.generatecode","4.0", callback, params, ParseCuntaoCodeResponse.class);
	}

	/**
	 * Differs from generateShortCode only in the API name and version it targets; the response
	 * type is the same.
	 */
	public static ApiExecutor generateShortCodeByUrl(int seqId, Map<String, Object> params,
			final ApiCallback callback) {
		return  BundlePlatform.getService(ApiService.class).sendRequest(seqId, "mtop.taobao.youpin.mobile.middlepage.generateQrcode","1.0", callback, params, ParseCuntaoCodeResponse.class);
	}
}
