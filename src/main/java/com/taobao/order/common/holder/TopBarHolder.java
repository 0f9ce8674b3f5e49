/*
 * Top bar frame whose back button closes the owning activity; the nested Factory creates it from
 * the activity.
 */
package com.taobao.order.common.holder;

import android.view.View;
import android.widget.TextView;

import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IFrameHolderFactory;
import com.taobao.trade.order.core.R;

public class TopBarHolder extends AbsFrameHolder {

	public TopBarHolder(AbsActivity act) {
		super(act);
	}

	public static class Factory implements IFrameHolderFactory<TopBarHolder> {
		@Override
		public TopBarHolder create(AbsActivity act) {
			return new TopBarHolder(act);
		}
	}

	@Override
	public View inflateContentView() {
		View view = View.inflate(mAbsAct, R.layout.order_actionbar, parent);
		// The lookup works because the action bar layout is already attached under the returned
		// view; the button text is then joined after a leave string to form its spoken
		// description.
		TextView mBack = (TextView) view.findViewById(R.id.btn_back);
		mBack.setContentDescription(mAbsAct.getString(R.string.order_leave)
				+ mBack.getText());
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAbsAct != null) {
					mAbsAct.finish();
				}
			}
		});
		return view;
	}
}
