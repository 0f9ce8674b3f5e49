package com.taobao.cun.ui.loadmorelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Footer contract for LoadMoreListView. The list drives it through setState with the STATE_*
 * values below and resizes it through updateHeight. getFooterHeight is both the pull distance
 * needed to start loading and the height the footer holds while loading.
 */
public abstract  class BaseLoadMoreListViewFooter extends LinearLayout{
	
	/**
	 * normal status
	 */
	public static final int STATE_NORMAL = 0;
	/**
	 * ready status
	 */
	public static final int STATE_READY = 1;
	/**
	 * loading status
	 */
	public static final int STATE_LOADING = 2;
	/**
	 * finished loading status
	 */
	public static final int STATE_FINISH = 3;
	
	/**
	 * 将 BaseLoadMoreListViewFooter 设置为指定的状态
	 * @param state 状态,定义在BaseLoadMoreListViewFooter.STATE_*中
	 */
	public abstract void setState(int state);
	
	/**
	 * 更新高度
	 * @param height 高度
	 */
	public abstract void updateHeight(int height);
	
	/**
	 * 设置提示信息
	 * @param message 提示信息 
	 */
	public abstract void setHintMessage(String message);
	
	/**
	 * 获取已展示的高度
	 * @return
	 */
	public abstract int getVisiableHeight();
	
	/**
	 * 获取 BaseLoadMoreListViewFooter 的标准高度
	 * @return
	 */
	public abstract int getFooterHeight();
	
	public BaseLoadMoreListViewFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
   
	public BaseLoadMoreListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLoadMoreListViewFooter(Context context) {
		super(context);
	}
}
