/*
 * Contract for the account backend that CunUserModuleAdapter creates by reflection. Each operation
 * reports its result through a single callback carrying an org.json object.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import org.json.JSONObject;

public interface ICunAccountAdapter {
	public interface IAccountCallback{
		void onResult(JSONObject json);
	}
	
	void login(Context context, IAccountCallback callback);
	void logout(Context context, IAccountCallback callback);
	void getUserInfo(Context context, IAccountCallback callback);
	

}
