/*
 * Adapts an ImageFlagLine to the indicator callbacks by passing it the page count and the selected
 * index.
 */
package com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator;

import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.cun.ui.ImageFlagLine;

public class FlagViewPagerIndicator implements IViewPagerIndicator {

	private final ImageFlagLine mFlag;

	public FlagViewPagerIndicator(@NonNull ImageFlagLine flag) {
		mFlag = flag;
	}

	@Override
	public void onPageSizesChange(int pageSizes) {
		mFlag.setSize(pageSizes);
		// A single page hides the flag, and INVISIBLE keeps its layout space; a count of zero
		// leaves it visible.
		if (pageSizes == 1) {
			mFlag.setVisibility(View.INVISIBLE);
		} else {
			mFlag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mFlag.setSelectedIndex(position);
	}
}
