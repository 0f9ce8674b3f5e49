/*
 * Abstract header row driven by LoadMoreListView. The list calls setState with the STATE_* codes
 * and resizes the row through updateHeight. It compares getVisiableHeight with getHeaderHeight to
 * choose between ready and normal while the user pulls, and to pick where the row settles.
 */
package com.taobao.cun.ui.loadmorelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLoadMoreListViewHeader extends LinearLayout{
	
	/**
	 * The list sets READY once the header is pulled to its standard height, REFRESHING while a
	 * refresh runs, and FINISH in onRefreshComplete.
	 */
	public static final  int STATE_NORMAL = 0;
	public static final  int STATE_READY = 1;
	public static final  int STATE_REFRESHING = 2;
	public static final  int STATE_FINISH = 3;
	
	/**
	 * 将 BaseLoadMoreListViewHeader 设置为指定的状态
	 * @param state
	 */
	public abstract void setState(int state);
	
	/**
	 * 更新高度
	 * @param totalHeight 所要显示的总高度
	 * @param scrollDistance 滑动的距离
	 */
	public abstract void updateHeight(int totalHeight,float scrollDistance);
	
	/**
	 * 获取已展示的高度
	 * @return
	 */
	public abstract int getVisiableHeight();
	
	/**
	 * 获取 BaseLoadMoreListViewHeader 的标准高度
	 * @return
	 */
	public abstract int getHeaderHeight();
	
	public BaseLoadMoreListViewHeader(Context context) {
		super(context);
	}

	public BaseLoadMoreListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseLoadMoreListViewHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
