/*
 * Passes Weex user-info, login and logout calls to an account backend registered with
 * CunAdapterManager. Each call first resolves the backend through getAccountAdapter, then forwards
 * the context and relays the backend's org.json result to the JSCallback. If no backend is
 * available, the call returns without invoking the callback.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.manager.CunAdapterManager;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexReflectHelper;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

public class CunUserModuleAdapter implements IUserModuleAdapter {

	/**
	 * Filled lazily by getAccountAdapter and then kept, so all three operations share one backend
	 * instance.
	 */
	private ICunAccountAdapter adapter = null;
	@Override
	public void getUserInfo(Context context, final JSCallback callback) {
		getAccountAdapter();
		if(adapter != null){
			adapter.getUserInfo(context,
					new ICunAccountAdapter.IAccountCallback() {
				@Override
				public void onResult(JSONObject json) {
					if(callback!=null){
						callback.invoke(json);
					}
				}
			});
		}
	}

	@Override
	public void login(Context context, final JSCallback callback) {
		getAccountAdapter();
		if(adapter != null){
			adapter.login(context,
					new ICunAccountAdapter.IAccountCallback() {
				@Override
				public void onResult(JSONObject json) {
					if(callback!=null){
						callback.invoke(json);
					}
				}
			});
		}
	}

	@Override
	public void logout(Context context, final JSCallback callback) {
		getAccountAdapter();
		if(adapter != null){
			adapter.logout(context,
					new ICunAccountAdapter.IAccountCallback() {
				@Override
				public void onResult(JSONObject json) {
					if(callback!=null){
						callback.invoke(json);
					}
				}
			});
		}
	}

	/**
	 * Does nothing once a backend is cached. Otherwise it asks CunAdapterManager for the
	 * registered class, creates it through CunWeexReflectHelper and stores the result, which may
	 * be null. A null result means the lookup runs again on the next call.
	 */
	public void getAccountAdapter(){
		if(adapter != null){
			return;
		}
		Class clazz = CunAdapterManager.getAdapterHelper().getAccountAdapter();
		if(clazz == null){
			adapter = null;
		}
		Object obj = CunWeexReflectHelper.newInstance(clazz);
		if(obj == null){
			adapter = null;
		}
		adapter = (ICunAccountAdapter) obj;
	}

}
