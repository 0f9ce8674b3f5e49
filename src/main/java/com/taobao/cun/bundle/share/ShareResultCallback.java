package com.taobao.cun.bundle.share;

import com.alibaba.fastjson.JSONObject;

/**
 * Outcome of a share started through ShareService.
 */
public interface ShareResultCallback {

	void onSuccess(JSONObject data);

	void onError(JSONObject params);

	void onCancel(JSONObject params);
}
