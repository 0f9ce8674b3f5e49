/*
 * Base class for the order list screens. It inflates the list layout, owns a list manager that is
 * created on first use, and listens for broadcasts that mark the list as stale. requestData calls
 * the manager only when a refresh is pending, a retry is asked for, or the template manager has no
 * valid instance. The inherited flag mNeedRefresh is cleared after a pending request is sent.
 */
package com.taobao.order.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.helper.BroadcastHelper;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.trade.order.core.R;

public abstract class OrderListBaseActivity extends AbsActivity {
    private OrderListManager mViewManager;
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    handleBroadcastReceive(intent);
	}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.order_list_activity);
	mViewManager = getListManager();
	BroadcastHelper.registerReceiver(this, mBroadcastReceiver);
    }

    private void handleBroadcastReceive(Intent intent) {
	try {
	    // A broadcast with orderListNeedRefresh only marks the list as stale. The refresh then
	    // waits for the next requestData, unless immediatelyRefresh is also set, in which case it
	    // runs at once.
	    if (intent.getBooleanExtra("orderListNeedRefresh", false)) {
		mNeedRefresh = true;
	    }
	    if (mNeedRefresh && intent.getBooleanExtra("immediatelyRefresh", false)) {
		refreshActivity();
		mNeedRefresh = false;
	    }
	} catch (Exception e) {
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();

	if (mBroadcastReceiver != null) {
	    try {
		unregisterReceiver(mBroadcastReceiver);
		mBroadcastReceiver = null;
	    } catch (Exception e) {
		// ignore
	    }
	}
    }

    public BasicInfo getCurrentTab() {
	if (mViewManager != null) {
	    return mViewManager.getCurrentTab();
	}
	return null;
    }

    public OrderListManager getListManager() {
	if (mViewManager == null) {
	    mViewManager = new OrderListManager();
	}
	return mViewManager;
    }

    public void requestData(boolean isRetry, String key) {
	if (isRetry) {
	    mNeedRefresh = true;
	}

	// For example, requestData(false, null) does nothing while the flag is false and the template
	// instance is valid.
	if (getListManager() != null && mNeedRefresh) {
	    getListManager().onRequestData(isRetry, key);
	    mNeedRefresh = false;
	} else if (!TemplateManager.getTemplateManager().isValidInstance()) {
	    // 门面获取不到实例要网络请求一次
	    getListManager().onRequestData(isRetry, key);
	}

    }
}
