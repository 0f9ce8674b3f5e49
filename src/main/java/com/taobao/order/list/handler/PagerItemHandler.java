/*
 * Routes messages to a ViewPagerItemView that is held only weakly. It dispatches on msg.arg1, not
 * msg.what: one code starts a data request using page and search strings from the message bundle,
 * and two others forward a checkbox click and a gallery close click.
 */
package com.taobao.order.list.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taobao.order.list.ui.ViewPagerItemView;

import java.lang.ref.WeakReference;

public class PagerItemHandler extends Handler{
	/**
	 * Weak reference, so pending messages do not keep the view alive; once it is collected,
	 * messages are dropped.
	 */
	private WeakReference<ViewPagerItemView> mDataHandlerWeakReference;

	public static final int REQUEST_DATA_ID = 101;

	public static final String PAGE_KEY = "page";
	public static final String SEARCH_KEY = "search";

	public PagerItemHandler(ViewPagerItemView dataHandler) {
		mDataHandlerWeakReference = new WeakReference<>(dataHandler);
	}

	@Override
	public void handleMessage(Message msg) {
		ViewPagerItemView mDataHandler = mDataHandlerWeakReference.get();
		if (null == msg || null == mDataHandler) {
			return;
		}
		switch (msg.arg1) {
			case REQUEST_DATA_ID:
				Bundle bundle = msg.getData();
				// Either string is null if its key is absent; the request always uses the view's
				// current tab.
				if (bundle != null) {
					String page = bundle.getString(PAGE_KEY);
					String search = bundle.getString(SEARCH_KEY);
					mDataHandler.startRequestData(mDataHandler.getCurrentTab(), page, search);
				}
				break;
			// Any arg1 value other than the three handled here is ignored.
			case 12: // checkbox click
				mDataHandler.eventCheckBoxClick(msg);
				break;
			case 15: // gallery close click
				mDataHandler.eventGalleryCloseClick();
				break;
		}
	}
}
