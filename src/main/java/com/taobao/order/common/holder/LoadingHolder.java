/*
 * Loading frame for an AbsActivity; the nested Factory builds it from the activity alone, which is
 * all the constructor needs.
 */
package com.taobao.order.common.holder;

import android.view.View;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IFrameHolderFactory;
import com.taobao.trade.order.core.R;

public class LoadingHolder extends AbsFrameHolder{

	public LoadingHolder(AbsActivity act) {
		super(act);
	}
	
	public static class Factory implements IFrameHolderFactory<LoadingHolder> {
		@Override
		public LoadingHolder create(AbsActivity act) {
			return new LoadingHolder(act);
		}
	}
	
	@Override
	public View inflateContentView() {
		// The loading layout is attached under the inherited parent container when inflated.
		return View.inflate(mAbsAct, R.layout.order_loading, parent);
	}
}
