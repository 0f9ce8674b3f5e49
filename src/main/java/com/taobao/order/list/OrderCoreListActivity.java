/*
 * Main order list screen. On creation it reads the default tab code from the intent and either
 * hands off to an H5 page when degraded, or sets up the shared list manager in non-search mode.
 * Each resume sets the title and requests data without a search key. The limit dialog helper is
 * created on first use, and the back key closes an open dialog before it can leave the screen.
 */
package com.taobao.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.order.common.IEventRegister;
import com.taobao.order.list.LimitDialogHelper;
import com.taobao.order.list.utils.ParseIntent;
import com.taobao.order.protocol.NavigateProtocol;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.trade.order.core.R;

public class OrderCoreListActivity extends OrderListBaseActivity {
    private LimitDialogHelper mLimitHelper;

    @ExternalInject
    public Lazy<NavigateProtocol> mNavigate;

    public OrderCoreListActivity() {
	// Fills the @ExternalInject field mNavigate at construction, so it is ready when onCreate
	// reads it.
	InjectEngine.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ParseIntent parseIntent = new ParseIntent();
	String defaultTabCode = parseIntent.getOrderTypeByIntent(getIntent());

	String degradeUrl = getDegradeH5();
	if (!TextUtils.isEmpty(degradeUrl) && isDegradeToH5(degradeUrl)) {
	    // The tab code is appended after "&", which assumes the degrade URL already has a query
	    // part.
	    String url = degradeUrl + "&tabCode=" + defaultTabCode;
	    if (mNavigate != null) {
		NavigateProtocol n = mNavigate.get();
		if (n != null) {
		    n.openUrl(this, url);
		    // The activity closes and skips list setup only when a navigator is available;
		    // otherwise it falls through to the native list.
		    finish();
		    return;
		}

	    }
	}

	if (getListManager() != null) {
	    getListManager().onCreate(defaultTabCode, this, this, false);
	}
	OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.SHOW_PAGE);
    }

    @Override
    public void onResume() {
	super.onResume();
	setTitle(getString(R.string.my_order));
	// Passing false means the base class requests only when a refresh is pending or templates are
	// not loaded.
	requestData(false, null);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (getListManager() != null) {
	    getListManager().onDestroy();
	}
    }

    @Override
    public void setLimitViewVisible(boolean isVisible) {
	if (mLimitHelper == null) {
	    mLimitHelper = new LimitDialogHelper(this);
	}
	mLimitHelper.setDialogVisible(isVisible);

    }

    @Override
    public void refreshActivity() {
	requestData(false, null);
    }

    @Override
    public String getNameSpace() {
	// Appending hashCode keeps the namespace distinct for each activity instance.
	return OrderCoreListActivity.class.getSimpleName() + hashCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (mLimitHelper != null && mLimitHelper.isShowing()) {
		mLimitHelper.setDialogVisible(false);
		return true;
	    }
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getUTPageName() {
	return "OrderList";
    }

    @Override
    public IEventRegister getEventRegister() {
	return null;
    }
}
