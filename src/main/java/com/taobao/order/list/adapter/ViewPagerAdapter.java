/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page object. Pages
 * are added to and removed from the ViewPager container by index, and no state is saved or
 * restored.
 */
package com.taobao.order.list.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	// 页面列表
	private List<View> list;

	public ViewPagerAdapter(List<View> list) {
		// A null argument becomes an empty list, so getCount and the index lookups always have a
		// list to read.
		this.list = null == list ? new ArrayList<View>() : list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and re-create every page whenever the data set is
		// reported as changed.
		return POSITION_NONE;
	}
}
