/*
 * Finishes the given activity when the view is clicked, unless it is already finishing.
 */
package com.taobao.cun.ui.listener;

import android.app.Activity;
import android.view.View;

public class BackButtonOnClickListener implements View.OnClickListener {

	private Activity mActivity;

	public BackButtonOnClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!mActivity.isFinishing())
			mActivity.finish();
	}

}
