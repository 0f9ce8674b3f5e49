/*
 * WindVane JS bridge plugin that handles the "onRefreshOrder" action by asking both the order list
 * and order detail screens to refresh, then reporting success to the page.
 */
package com.taobao.order.helper;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.order.common.helper.ActivityHelper;

public class TBRefreshOrder extends WVApiPlugin {

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callbackContext) {
		if ("onRefreshOrder".equals(action)){
			ActivityHelper.refreshOrderList(mContext, false);
			ActivityHelper.refreshOrderDetail(mContext, false);
			if (callbackContext!=null){
				callbackContext.success();
			}
			return true;
		} else {
			// Returning false tells the bridge that this plugin does not handle the action.
			return false;
		}
	}

}
