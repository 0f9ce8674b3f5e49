/*
 * Empty-result frame for an AbsActivity, created through the nested Factory and filled by
 * inflateContentView.
 */
package com.taobao.order.common.holder;

import android.view.View;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IFrameHolderFactory;
import com.taobao.trade.order.core.R;

public class NoDataHolder extends AbsFrameHolder {

	public NoDataHolder(AbsActivity act) {
		super(act);
	}

	public static class Factory implements IFrameHolderFactory<NoDataHolder> {
		@Override
		public NoDataHolder create(AbsActivity act) {
			return new NoDataHolder(act);
		}
	}

	@Override
	public View inflateContentView() {
		// Returns parent when parent is non-null, since the layout is inflated straight into it.
		return View.inflate(mAbsAct, R.layout.order_no_data, parent);
	}
}
