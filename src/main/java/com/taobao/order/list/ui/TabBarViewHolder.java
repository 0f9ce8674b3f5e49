/*
 * Manages a horizontally scrolling tab strip that lives in the activity layout, with one
 * HorizontalTextView per BasicInfo tab. makeViewInternal must run first, because it finds the
 * strip and records the screen width. Binding a tab list then builds or refreshes the child views.
 * The current tab is drawn with an underline and the selected color, and it is matched by code.
 * Selections from a click or from setSelectTab go through changeSelectType. That method updates
 * the highlight, notifies the listener only for user clicks, and scrolls so the chosen tab stays
 * visible. mCurrentTab and mPreSelectItemPosition carry the selection between calls.
 */
package com.taobao.order.list.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.list.listener.OnChangeSelectStatusListener;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.order.list.widget.HorizontalTextView;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.trade.order.core.R;

import java.util.ArrayList;
import java.util.List;

public class TabBarViewHolder extends AbsHolder<List<BasicInfo>> implements View.OnClickListener {
	private LinearLayout mLinearLayout;
	private HorizontalScrollView mHorizontalScrollView;
	private OnChangeSelectStatusListener onChangeSelectTypeListener;
	private List<BasicInfo> mTabs;
	private List<HorizontalTextView> mChildViews;
	private BasicInfo mCurrentTab;
	private AbsActivity mAbsAct;
	/**
	 * -1 means nothing is selected yet, so the first selection always passes the "same position"
	 * check and counts as a move to the right.
	 */
	private int mPreSelectItemPosition = -1;
	/**
	 * Window width in pixels, recorded in makeViewInternal and used as the visible width of the
	 * strip.
	 */
	private int mScreenWidth ;

	public TabBarViewHolder(AbsActivity act) {
		super(act);
		this.mAbsAct = act;
	}

	public void setVisibility(int visibility){
		if(mHorizontalScrollView != null) {
			mHorizontalScrollView.setVisibility(visibility);
		}
	}

	private void updateView() {
		// With no tab chosen yet, the first tab is shown as current.
		BasicInfo currentInfo = (null == mCurrentTab) ? mTabs.get(0) : mCurrentTab;
		// Child views are rebuilt only when the tab count differs; otherwise the existing views
		// are re-labelled in place.
		if(null == mChildViews || null == mTabs || mChildViews.size() != mTabs.size()) {
			addChildView(currentInfo);
		} else {
			updateChildView(currentInfo);
		}
	}

	private void updateChildView(BasicInfo currentInfo){
		for(int i = 0; i < mTabs.size(); ++i) {
			BasicInfo tab = mTabs.get(i);
			HorizontalTextView textView = mChildViews.get(i);
			// Tabs are matched by code, not by object identity, so a fresh list with the same
			// codes keeps the same tab highlighted.
			if (tab.code.equals(currentInfo.code)) {
				updateChildText(textView, tab, true);
			} else {
				updateChildText(textView, tab, false);
			}
		}
	}

	private void updateChildText(HorizontalTextView textView, BasicInfo info, boolean isCurrent) {
		textView.setText(info.text);
		// onClick reads this tag back to learn which tab was tapped.
		textView.setTag(info);
		if(isCurrent) {
			textView.setIsHorizontalLine(true);
			textView.setTextColor(mAbsAct.getResources().getColor(R.color.order_list_tab_select_tv));
		} else {
			textView.setIsHorizontalLine(false);
			textView.setTextColor(mAbsAct.getResources().getColor(R.color.order_list_tab_normal_tv));
		}
	}

	private void addChildView(BasicInfo currentInfo){
		mChildViews = new ArrayList<HorizontalTextView>();
		mLinearLayout.removeAllViews();
		for(int i = 0; i < mTabs.size(); ++i) {
			BasicInfo tab = mTabs.get(i);
			HorizontalTextView textView = new HorizontalTextView(mAbsAct);
			textView.setIsVerticalLine(false);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			textView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.order_btn_padding), 0, mContext.getResources().getDimensionPixelSize(R.dimen.order_btn_padding),0);
			textView.setOnClickListener(this);
			textView.setHorizontalLineColor(mAbsAct.getResources().getColor(R.color.order_list_tab_select_tv));
			textView.setIsHorizontalLine(false);
			if (tab.code.equals(currentInfo.code)) {
				updateChildText(textView, tab, true);
			} else {
				updateChildText(textView, tab, false);
			}
			mLinearLayout.addView(textView);
			mChildViews.add(textView);
		}
	}

	private void setHorizontalScrollViewMove(final int move) {
		// Posting to a Handler on the current thread's looper defers the scroll until the current
		// call has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mHorizontalScrollView.scrollTo(move, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		BasicInfo info = (BasicInfo) v.getTag();
		changeSelectType(info, true);
	}

	private void changeSelectType(BasicInfo info, boolean isUserClick) {
		// The profiler call and mCurrentTab update happen even when the early return below then
		// skips the visual change.
		OrderProfiler.onClick(info.code);
		mCurrentTab = info;
		int position = OrderTools.getPositionByBasicInfo(mTabs, info);
		// If the tab is not in the list or is already selected, nothing else happens and the
		// listener is not called.
		if(position == -1 || position == mPreSelectItemPosition){
			return;
		}
		int preScroll = 0;
		int otherScroll = 0;
		for(int i = 0; i < mTabs.size(); ++i) {
			HorizontalTextView textView = mChildViews.get(i);
			int textWidth = textView.getMeasuredWidth();
			// preScroll sums the widths of tabs left of the selection; otherScroll sums the widths
			// of all tabs.
			if (i < position) {
				preScroll += textWidth;
			}
			otherScroll += textWidth;
			if(position == i) {
				textView.setIsHorizontalLine(true);
				textView.setTextColor(mAbsAct.getResources().getColor(R.color.order_list_tab_select_tv));
				// The listener gets the old and new positions (the old one may be -1), and only
				// for user clicks.
				if (null != onChangeSelectTypeListener && isUserClick) {
					onChangeSelectTypeListener.onChangeSelectStatus(mPreSelectItemPosition, i);
				}
			} else {
				textView.setIsHorizontalLine(false);
				textView.setTextColor(mAbsAct.getResources().getColor(R.color.order_list_tab_normal_tv));
			}
		}

		int currentSelectWidth = mChildViews.get(position).getMeasuredWidth();
		int preItemWidth = 0;
		// The neighbour's width is counted only when the selection is neither the first nor the
		// last tab.
		if (position > 0 && position != mChildViews.size() - 1) {
			preItemWidth = mChildViews.get(position - 1).getMeasuredWidth();
		}
		// Example: screen 1080, ten tabs 200 wide, moving from 2 to 6 gives preScroll 1200,
		// 1200+200+200 = 1600 >= 1080, so the strip scrolls to 1200-(1080-200) = 320 and tab 6
		// ends at the right edge.
		int moveLength = mScreenWidth - currentSelectWidth;
		int move1 = preScroll - moveLength; //将两边的一部分显示出来
		if (mPreSelectItemPosition < position) {
			if (preScroll + currentSelectWidth + preItemWidth >= mScreenWidth) {
				setHorizontalScrollViewMove(move1);
			}
		} else {
			// When moving left, the strip scrolls only if the selected tab and everything after it
			// are at least a screen wide; move1 may be negative, and HorizontalScrollView clamps
			// that to its scroll range.
			if (otherScroll - preScroll >= mScreenWidth) {
				setHorizontalScrollViewMove(move1);
			}
		}
		mPreSelectItemPosition = position;
	}
	
	public void setOnChangeSelectTypeListener(OnChangeSelectStatusListener listener) {
		onChangeSelectTypeListener = listener;
	}

	public void setSelectTab(BasicInfo basicInfo){
		// Acts only when nothing is selected yet, or when the new non-empty code differs from the
		// current one. A first selection is treated as a user click, so the listener fires for it.
		if((mCurrentTab == null && basicInfo != null) || 
				(basicInfo != null && !TextUtils.isEmpty(basicInfo.code) && mCurrentTab != null && !basicInfo.code.equals(mCurrentTab.code))){
			if(mCurrentTab == null){
				changeSelectType(basicInfo, true);
			}else{
				changeSelectType(basicInfo, false);
			}
		}
	}

	@Override
	public View makeViewInternal(ViewGroup parent) {
		mScreenWidth = mAbsAct.getWindowManager().getDefaultDisplay().getWidth();
		mHorizontalScrollView = (HorizontalScrollView) mAbsAct.findViewById(R.id.order_type_scrollview);
		mLinearLayout = (LinearLayout) mHorizontalScrollView.findViewById(R.id.order_type_layout);
		return mHorizontalScrollView;
	}


	@Override
	protected boolean bindDataInternal(List<BasicInfo> tabs) {
		if(null == tabs) {
			return false;
		}
		this.mTabs = tabs;
		updateView();
		mView.setVisibility(View.VISIBLE);
		return true;
	}
}
