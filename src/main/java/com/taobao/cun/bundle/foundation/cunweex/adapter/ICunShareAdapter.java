/*
 * Contract for the share backend that CunShareModuleAdapter creates per request. Outcomes are
 * reported as success, error or cancel, each carrying a fastjson object.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface ICunShareAdapter {
	public interface ICunShareCallback{
		void onSuccess(JSONObject json);
		void onError(JSONObject json);
		void onCancel(JSONObject json);
	}
	
	void doShare(Context context, JSONObject data, ICunShareCallback callback);

}
