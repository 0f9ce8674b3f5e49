/*
 * Callbacks a pager indicator gets when the page count or the selected page changes.
 */
package com.taobao.cun.bundle.foundation.media.ui.viewpagerindicator;

public interface IViewPagerIndicator {
	void onPageSizesChange(int pageSizes);

	void onPageSelected(int position);
}
