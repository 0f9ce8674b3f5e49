/*
 * Base holder that keeps the activity its subclasses inflate views and read resources from.
 */
package com.taobao.refundorder.ui.holder;

import com.taobao.refundorder.RefundOrderListActivity;

public class RefundOrderItemView {
	protected RefundOrderListActivity mAct;

	public RefundOrderItemView(RefundOrderListActivity act) {
		mAct = act;
	}
}
