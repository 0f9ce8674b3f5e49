/*
 * Abstract pull-to-refresh header that turns a top margin from its scrolling parent into a visible
 * height and runs a four-state machine from it. updateTopMargin applies the margin and passes the
 * visible height, and its ratio to the header height, into onVisibleHeightChange. That method
 * switches state and then notifies listeners. Subclasses supply the height and the per-state
 * visuals through abstract hooks that setState invokes.
 */
package com.taobao.cun.ui.refreshscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 基于RefreshScrollView的ScrollViewHeader
 * 
 *
 */
public abstract class BaseScrollViewHeader extends RelativeLayout {

	private static final String TAG = BaseScrollViewHeader.class.getSimpleName();

	public final static int STATE_NORMAL = 0;
	public final static int STATE_RELEASE_TO_REFRESH = 1;
	public final static int STATE_REFRESHING = 2;
	public final static int STATE_DONE = 3;

	private int state = STATE_NORMAL;
	private int topMargin = 0;
	private boolean refreshing;
	/**
	 * Last applied margin; updateTopMargin returns early when asked for the same value again, so
	 * repeated drag offsets do no layout or listener work.
	 */
	private int lastMarginTop = -12580;

	private List<OnVisibleHeightChangeListener> listeners = new ArrayList<OnVisibleHeightChangeListener>();

	public BaseScrollViewHeader(Context context) {
		super(context);
	}

	public BaseScrollViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	abstract public int getHeaderHeight();

	public abstract void initView(Context context);

	public abstract void onNormalState();

	public abstract void onReleaseToRefreshState();

	public abstract void onRefreshingState();

	public abstract void onRefreshDoneState();

	public int getState() {
		return state;
	}

	/**
	 * The subclass hook runs before the new state is stored, so inside a hook getState still
	 * returns the previous state. A value outside the four constants runs no hook but is still
	 * stored.
	 */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}

		switch (state) {
			case STATE_NORMAL:
				onNormalState();
				refreshing = false;
				break;
			case STATE_REFRESHING:
				onRefreshingState();
				refreshing = true;
				break;
			case STATE_RELEASE_TO_REFRESH:
				onReleaseToRefreshState();
				refreshing = false;
				break;
			case STATE_DONE:
				onRefreshDoneState();
				refreshing = false;
				break;
		}

		this.state = state;
	}

	/**
	 * The parent must be a LinearLayout, because the layout params are cast to
	 * LinearLayout.LayoutParams. With a 120 px header and a margin of -60, listeners receive 60
	 * and 0.5.
	 */
	public void updateTopMargin(int topMargin) {

		if (topMargin == lastMarginTop) {
			return;
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		layoutParams.topMargin = topMargin;
		this.topMargin = topMargin;
		setLayoutParams(layoutParams);
		onVisibleHeightChange(getVisibleHeight(), (float) getVisibleHeight() / getHeaderHeight());
		lastMarginTop = topMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	/**
	 * Both branches equal header height plus top margin: with a 120 px header, -120 gives 0
	 * (hidden), -30 gives 90 and +30 gives 150.
	 */
	public int getVisibleHeight() {
		if (topMargin <= 0) {
			return getHeaderHeight() - Math.abs(topMargin);
		} else {
			return getHeaderHeight() + topMargin;
		}
	}

	public void registHeightChangeListener(OnVisibleHeightChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeHeightChangeListener(OnVisibleHeightChangeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void removeAllHeightChangeListener() {
		listeners.clear();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * DONE returns to NORMAL once fully hidden, and RELEASE_TO_REFRESH drops back to NORMAL below
	 * full height. NORMAL reaching full height goes to REFRESHING if the refreshing flag is set,
	 * otherwise to RELEASE_TO_REFRESH. Listeners run after the change.
	 */
	public void onVisibleHeightChange(int visibleHeight, float visibleHeightScale) {

		if ((getState() == STATE_DONE) && (visibleHeight <= 0)) {
			setState(STATE_NORMAL);
		} else if ((getState() == STATE_RELEASE_TO_REFRESH) && (visibleHeight < getHeaderHeight())) {
			setState(STATE_NORMAL);
		} else if ((getState() == STATE_NORMAL) && (visibleHeight >= getHeaderHeight())) {
			setState(refreshing ? STATE_REFRESHING : STATE_RELEASE_TO_REFRESH);
		}

		for (OnVisibleHeightChangeListener listener : listeners) {
			listener.onVisibleHeightChange(visibleHeight, visibleHeightScale);
		}
	}

	public int getRefreshDoneStateStayDuration() {
		return 0;
	}

	public static interface OnVisibleHeightChangeListener {
		void onVisibleHeightChange(int visibleHeight, float visibleHeightScale);
	}
}
