/*
 * Order search result screen. It takes the search key from the intent extra "searchKey", falling
 * back to the same query parameter of the intent's data URI. It then sets up the list manager in
 * search mode on the ALL tab. Resumes and refreshes request data with that key, and the limit
 * dialog's retry reads it back through getSearchKey.
 */
package com.taobao.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.order.common.IEventRegister;
import com.taobao.order.list.LimitDialogHelper;
import com.taobao.order.list.utils.TabType;
import com.taobao.trade.order.core.R;

public class OrderCoreSearchResultActivity extends OrderListBaseActivity {

    /**
     * Used both as the extra name and as the URI query parameter name.
     */
    public static String SEARCH_KEY = "searchKey";
    private String mSearchKey = "";
    private LimitDialogHelper mLimitHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	if (getIntent() != null) {
	    try {
		mSearchKey = getIntent().getStringExtra(SEARCH_KEY);
	    } catch (Exception e) {
		// 无Extra
	    }
	    // Only the URI value is trimmed, so "?searchKey= shoes " yields "shoes", while an extra is
	    // used as given.
	    if (TextUtils.isEmpty(mSearchKey)) {
		if (getIntent().getData() != null) {
		    String queryKey = getIntent().getData().getQueryParameter(SEARCH_KEY);
		    mSearchKey = queryKey != null ? queryKey.trim() : null;
		}
	    }

	}
	// Turns a missing key into "", so getSearchKey never returns null after onCreate.
	if (mSearchKey == null) {
	    mSearchKey = "";
	}

	if (getListManager() != null) {
	    getListManager().onCreate(TabType.ALL.getValue(), this, this, true);
	}

    }

    @Override
    public void onResume() {
	super.onResume();
	setTitle(getString(R.string.order_search));
	requestData(false, mSearchKey);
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
	requestData(false, mSearchKey);
    }

    @Override
    public String getNameSpace() {
	return OrderCoreSearchResultActivity.class.getSimpleName() + hashCode();
    }

    public String getSearchKey() {
	return mSearchKey;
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
    public IEventRegister getEventRegister() {
	return null;
    }

    @Override
    public String getUTPageName() {
	return "OrderSearchResultList";
    }
}
