/*
 * Network-error frame for an AbsActivity, built through the nested Factory from only the activity.
 */
package com.taobao.order.common.holder;

import android.view.View;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IFrameHolderFactory;
import com.taobao.trade.order.core.R;

public class ErrorHolder extends AbsFrameHolder {

	public ErrorHolder(AbsActivity act) {
		super(act);
	}

	public static class Factory implements IFrameHolderFactory<ErrorHolder> {
		@Override
		public ErrorHolder create(AbsActivity act) {
			return new ErrorHolder(act);
		}
	}

	@Override
	public View inflateContentView() {
		// With a non-null parent, View.inflate attaches the layout to parent and returns parent,
		// not the layout root.
		return View.inflate(mAbsAct, R.layout.order_net_error, parent);
	}
}
