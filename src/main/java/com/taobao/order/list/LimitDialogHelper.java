/*
 * Wraps the limit dialog of an order list activity. Showing it installs a refresh listener that
 * asks for data again as a retry, passing the search key when the activity is a search result
 * screen.
 */
package com.taobao.order.list;

import com.taobao.order.common.widget.DefaultLimitDialog;

/**
 * Dialog的逻辑封装。
 */
public class LimitDialogHelper {
    private DefaultLimitDialog mDialog;
    private OrderListBaseActivity mAct;

    public LimitDialogHelper(OrderListBaseActivity mAct) {
	// With a null activity no dialog is made, so setDialogVisible does nothing and isShowing
	// returns false.
	if (mAct != null) {
	    this.mAct = mAct;
	    mDialog = new DefaultLimitDialog(mAct);
	}
    }

    public void setDialogVisible(boolean isVisible) {
	if (mDialog == null) {
	    return;
	}
	if (isVisible) {
	    mDialog.setOnRefreshListener(new DefaultLimitDialog.OnLimitRefreshListener() {

		@Override
		public void onLimitRefresh() {
		    String key = null;
		    if (mAct instanceof OrderCoreSearchResultActivity) {
			key = ((OrderCoreSearchResultActivity) mAct).getSearchKey();
			((OrderCoreSearchResultActivity) mAct).requestData(true,
				key);
		    } else {
			mAct.requestData(true, null);
		    }
		}
	    });
	    mDialog.show();
	} else {
	    mDialog.dismiss();
	}
    }

    public boolean isShowing() {
	if (mDialog == null) {
	    return false;
	}
	return mDialog.isShowing();
    }
}
