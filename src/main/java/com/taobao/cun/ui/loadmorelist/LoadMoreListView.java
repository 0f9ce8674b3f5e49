/*
 * Extends ListView with pull-down refresh and pull-up load-more by adding a header row and a
 * footer row whose visible height it sets by hand. onTouchEvent turns drags at the top or bottom
 * into damped height changes. On release it calls OnRefreshListener or OnLoadMoreListener if the
 * row was pulled past its standard height. resetHeaderHeight and resetFooterHeight then start a
 * Scroller whose values computeScroll applies frame by frame. The mPullRefreshing and mPullLoading
 * flags block new triggers until onRefreshComplete or onLoadCompelete is called. Scroll events
 * reach the list itself first, then the listener given to setOnScrollListener.
 */
package com.taobao.cun.ui.loadmorelist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

/**
 * LoadMoreListView <br>
 * 支持下拉刷新与上拉加载更多的 ListView<br>
 * 注 ：需要在xml布局文件里面指定背景颜色，该控件似的滚动的部分位于mHeaderView的下方，若没指定背景颜色的话将无法看见Header
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 显示的HeaderView
	 */
	private BaseLoadMoreListViewHeader mHeaderView;

	/**
	 * 显示的FooterView
	 */
	private BaseLoadMoreListViewFooter mFooterView;

	/**
	 * 当前滑动到最上方时 mHeaderView 的高度
	 */
	private int mHeaderViewHeight;

	/**
	 * 当前滑动到最下方时 mFooterView 的高度
	 */
	private int mFooterViewHeight;

	/**
	 * 上一次触摸事件的Y坐标
	 */
	private float mLastY = -1;

	/** 
	 * 滑动过程中累积的偏移量
	 */
	private float mDeltaYAccumulation = 0.0f;

	/**
	 * used for scrolling back
	 * 返回时的函数
	 */
	private Scroller mScroller;

	/**
	 * SCROLLBACK_HEADER :恢复到默认位置, <br>
	 * SCROLLBACK_FOOTER :处于加载中的位置，两种状态
	 */
	private final static int SCROLLBACK_HEADER = 0, SCROLLBACK_FOOTER = 1;


	/**
	 * SCROLL_DURATION :返回时的动画效果时间
	 */
	private final static int SCROLL_DURATION = 400;

	/**
	 * 拉动时的偏移量，当达到此偏移量时出现刷新中。
	 */
	private int mPullLoadLimit = 0;

	/**
	 * 是否提供下拉刷新功能
	 */
	private boolean mEnablePullRefresh;

	/**
	 * 是否提供加载更多功能
	 */
	private boolean mEnablePullLoad;

	/**
	 * 记录刷新状态
	 */
	private boolean mPullRefreshing;

	/**
	 * 记录加载状态
	 */
	private boolean mPullLoading;

	private boolean needRefresh = true;//默认开启回调
	/**
	 * Cleared just before each onRefresh call and set by showNullData; onRefreshComplete reads it
	 * to decide whether to collapse the footer.
	 */
	private boolean isShowNullData = false;//默认显示有内容footer

	/**
	 * 记录当前数量
	 */
	private int mTotalItemCount;

	/**
	 * 对刷新与加载做出操作的接口
	 */
	private OnRefreshListener refreshListener;
	/**
	 * Called once per load, when a pull-up is released past the footer's standard height.
	 */
	private OnLoadMoreListener loadmoreListener;

	/**
	 * Bound to the main looper, so the delayed part of startRefresh runs on the UI thread.
	 */
	private Handler handler;

	/**
	 * XScrollListener :滚动监听
	 */
	private OnScrollListener mScrollListener;

	/**
	 * 记录最后的状态
	 */
	private int mScrollBack;

	/**
	 * Told of every size change, after ListView has handled it.
	 */
	private ISizeChangedListener sizeChangedListener;

	/**
	 * Values for setStyle; only STYLE_CUNTAOCRM changes anything.
	 */
	public static final int STYLE_CUNTAO = 1;
	public static final int STYLE_CUNTAOCRM = 2;

	/**
	 * Every constructor ends in initWithContext, so the header, footer and scroller exist before
	 * any touch or scroll event.
	 */
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		handler = new Handler(Looper.getMainLooper());
		// The Scroller only animates a height value that computeScroll reads back; the
		// decelerating interpolator slows the snap-back as it ends.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// the list needs the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);
		// Header and footer are added as non-selectable list rows. Because of that they count in
		// positions and item totals: the header is position 0 and the footer is mTotalItemCount -
		// 1.
		mHeaderView = new LoadMoreListViewHeader(context);
		mFooterView = new LoadMoreListViewFooter(context);
		addHeaderView(mHeaderView, null, false);
		addFooterView(mFooterView, null, false);
		// 获取最开始时的高度
		mHeaderViewHeight = mHeaderView.getHeaderHeight();
		// These standard heights are the thresholds a pull must pass to trigger a refresh or load,
		// and the height a row is held at while one runs.
		mFooterViewHeight = mFooterView.getFooterHeight();
		Logger.v("LoadMoreListView", "mHeaderHeight = " + mHeaderViewHeight
				+ ",mFooterHeight = " + mFooterViewHeight);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * open or close pull down function
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		// Without it, drags at the top never grow the header and releases never start a refresh;
		// startRefresh does not check this flag.
		mEnablePullRefresh = enable;
	}

	/**
	 * enable or disable pull up load more feature.
	 * open or close pull up load more function
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// showNullData also turns this off, so paging needs this called again with true;
		// computeScroll only animates the footer while it is on.
		mEnablePullLoad = enable;
	}

	private void invokeOnScrolling() {
		// Only a listener that implements OnXScrollListener hears about header or footer height
		// changes; a plain OnScrollListener gets nothing here.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO, so a 90 px finger move adds 50 px (90 / 1.8)
		// to the current visible height.
		int height = (int) delta + mHeaderView.getVisiableHeight();
		mHeaderView.updateHeight(height,0);
		// While a refresh runs the header keeps its REFRESHING state. Otherwise it shows READY
		// once the visible height reaches the standard height (for example 60 of 60) and NORMAL
		// below it.
		if (mEnablePullRefresh && !mPullRefreshing) {
			// 未处于刷新状态，更新箭头;
			if (mHeaderView.getVisiableHeight() >= mHeaderViewHeight) {
				mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_NORMAL);
			}
		}

		// Keeping position 0 selected holds the growing header in view instead of letting the list
		// scroll it away.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// A header that is not showing needs no snap-back.
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			// While refreshing, a header at or below its standard height is left as it is, so it
			// stays visible until the refresh ends.
			return;
		}
		int finalHeight = 0;

		if (mPullRefreshing) {
			if (height >= mHeaderViewHeight) {
				// 更新刷新，状态
				finalHeight = mHeaderViewHeight;
			}
		}
		// Tells computeScroll to apply the animated value to the header, not the footer.
		mScrollBack = SCROLLBACK_HEADER;
		// Stops any running snap-back, so the new one starts from the current height.
		mScroller.abortAnimation();
		// Example with a standard height of 60: at 150 px while refreshing it scrolls by -90 to 60
		// over 400 ms; when not refreshing it scrolls by -150 to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The caller passes -deltaY, so an upward finger move, which has a negative deltaY, grows
		// the footer.
		int height = mFooterView.getVisiableHeight() + (int) delta;
		mFooterView.updateHeight(height);

		if (mEnablePullLoad && !mPullLoading) {
			// The hint shows READY once the footer reaches its standard height, unless a load is
			// already running.
			if (mFooterView.getVisiableHeight() >= mFooterViewHeight) {
				// 如果当前高度大于等于 FooterHeight
				mFooterView.setState(BaseLoadMoreListViewFooter.STATE_READY);
			} else {
				// 如果小于 FooterViewHeight
				mFooterView.setState(BaseLoadMoreListViewFooter.STATE_NORMAL);
			}
		}
		// The footer is the last row, so selecting it keeps it in view as it grows.
		setSelection(mTotalItemCount - 1); // scroll to bottom
	}

	/**
	 * 回到初始时FooterView出现的高度
	 */
	private void resetFooterHeight() {
		int height = mFooterView.getVisiableHeight();
		if (height == 0)
			return;
		if (mPullLoading && height <= mFooterViewHeight) {
			// While loading, a footer at or below its standard height stays put so its loading
			// state remains visible.
			return;
		}
		int finalHeight = 0;
		// default: scroll back to dummy we made. but when refreshing...
		if (mPullLoading) {
			if (height >= mFooterViewHeight) {
				// 高度大于等于了 mFooterViewHeight 那么FootView的高度等于 mFooterViewHeight
				finalHeight = mFooterViewHeight;
			}
		}
		// Tells computeScroll to apply the animated value to the footer.
		mScrollBack = SCROLLBACK_FOOTER;
		mScroller.abortAnimation();
		// Example with a standard height of 72: at 100 px while loading it scrolls by -28 to 72;
		// otherwise it scrolls by -100 to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
		invalidate();
	}

	/**
	 * 开始刷新操作
	 */
	public void startRefresh() {
		// Ignored while a refresh runs, so onRefresh fires at most once until onRefreshComplete.
		if(mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		// If the list is scrolled down, it first jumps to the top and then, 200 ms later on the
		// main thread, performs the same steps as the branch below.
		if (getFirstVisiblePosition() != 0) {
			setSelection(0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_REFRESHING);
					if (refreshListener != null) {
						// Cleared before onRefresh, so a showNullData call made during this
						// refresh still takes effect.
						isShowNullData = false;
						refreshListener.onRefresh();
					}
					int finalHeight = mHeaderViewHeight;
					// The header is set straight to its standard height without animation, and
					// invalidate redraws it.
					mHeaderView.updateHeight(finalHeight,0);
					invalidate();
				}
			}, 200);
		} else {
			mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_REFRESHING);
			if (refreshListener != null) {
				isShowNullData = false;
				refreshListener.onRefresh();
			}
			int finalHeight = mHeaderViewHeight;
			mHeaderView.updateHeight(finalHeight,0);
			invalidate();
		}
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	/**
	 * 刷新操作完成
	 */
	public void onRefreshComplete() {
		// Does nothing unless a refresh is running.
		if(!mPullRefreshing) {
			return;
		}
		mPullRefreshing = false;
		mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_FINISH);
		// mPullRefreshing is already false here, so resetHeaderHeight animates the header to 0
		// instead of holding it at the standard height.
		resetHeaderHeight();
		// Collapses the footer unless showNullData was called since the refresh began.
		if (!isShowNullData)
			mFooterView.updateHeight(0);
	}

	/**
	 * 加载完成
	 */
	public void onLoadCompelete() {
		// Does nothing unless a load is running. The flag is cleared before resetFooterHeight, so
		// the footer animates to 0.
		if(!mPullLoading) {
			return;
		}
		mPullLoading = false;
		resetFooterHeight();
	}

	/**
	 * Ends paging: load-more is turned off and the footer is fixed at its standard height in the
	 * FINISH state. msg replaces the default finished hint only when it is non-null and non-empty.
	 */
	public void showNullData(String msg) {
		mPullLoading = false;
		mEnablePullLoad = false;
		// If this is called while a refresh runs, it keeps onRefreshComplete from collapsing the
		// footer.
		isShowNullData = true;
		mFooterView.setState(BaseLoadMoreListViewFooter.STATE_FINISH);
		int finalHeight = mFooterViewHeight;//footView出现的高度
		mFooterView.updateHeight(finalHeight);
		if(msg!=null && msg.length()!=0){
			mFooterView.setHintMessage(msg);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 如果根本就不处于顶部，直接将事件传递到父类进行处理。等到了可以处理的位置时，再在 ACTION_UP 事件中进行处理
		if (mLastY == -1) {
			// mLastY is -1 when no gesture is being tracked, for example when ACTION_DOWN was not
			// seen; the first event then becomes the baseline.
			mLastY = ev.getRawY();
			mDeltaYAccumulation = 0;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDeltaYAccumulation = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The summed absolute movement must exceed 4 px before the header responds, so small
			// jitter does not start a pull; the footer branch has no such threshold.
			mDeltaYAccumulation += Math.abs(deltaY);
			// 当当前的 ListView 滑动到最顶部的时候并且（当前HeaderView的高度大于0 或者 传进来的 deltaY > 0）
			// 那么就将HeaderView向下拉伸
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) && mDeltaYAccumulation > 4f
					&& mEnablePullRefresh) {

				// Example: a 36 px downward move grows the header by 20 px (36 / 1.8).
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();

				// 取消父类对本次滑动的处理
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// The event is changed to ACTION_CANCEL before ListView sees it, so ListView drops
				// its own scroll or press handling; returning true marks the event consumed.
				handleSupperTouchEvent(ev);
				return true;
			}
			// 同上
			else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getVisiableHeight() > 0 || deltaY < 0) && mEnablePullLoad) {
				// Taken only when the footer row is visible and the header branch did not apply.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
				// 同上
				invokeOnScrolling();
				ev.setAction(MotionEvent.ACTION_CANCEL);
				handleSupperTouchEvent(ev);
				return true;
			}
			break;
		default:
			// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture: tracking
			// resets and the release decides whether to refresh or load.
			mLastY = -1; // reset
			mDeltaYAccumulation = 0f;
			if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0
					&& mEnablePullRefresh) {
				// invoke refresh
				if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight){//如果没处于刷新中，并且当前高度大于了HeaderViewHeight
					//改变当前状态为刷新中的状态
					mPullRefreshing = true;
					// Reached only when the header is strictly taller than its standard height on
					// release; equal is not enough, even though READY is already shown at equal.
					mHeaderView.setState(BaseLoadMoreListViewHeader.STATE_REFRESHING);
					if (refreshListener != null) {
						isShowNullData = false;
						refreshListener.onRefresh();
					}
				}
				// Runs whether or not a refresh just started: the header settles at its standard
				// height while refreshing, or at 0 otherwise.
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& mEnablePullLoad) {
				// invoke load more.
				if (mFooterView.getVisiableHeight() > 0) {
					// A load starts only when the footer is strictly taller than its standard
					// height and no load is running.
					if (!mPullLoading
							&& mFooterView.getVisiableHeight() > mFooterViewHeight) {
						mPullLoading = true;
						mFooterView
								.setState(BaseLoadMoreListViewFooter.STATE_LOADING);
						if (loadmoreListener != null) {
							loadmoreListener.onLoadMore();
						}
					}
					resetFooterHeight();
				}
			}
			break;
		}
		// Events not consumed above, including the release, still reach ListView, so normal
		// scrolling and clicks keep working.
		return handleSupperTouchEvent(ev);
	}

	private boolean handleSupperTouchEvent(MotionEvent ev) {

		try {
			return super.onTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			// An ArrayIndexOutOfBoundsException from ListView's touch handling is caught and the
			// event counts as not consumed. The stack trace is printed only when
			// CunAppContext.isDailyEnv() returns true.
			if (CunAppContext.isDailyEnv())
				e.printStackTrace();
			return false;
		}
	}

	/**
	 * Damping divisor: each pixel dragged changes the header or footer height by 1/1.8 of a pixel.
	 */
	private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
													// feature.

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame copies its current value into the header or footer
		// height. postInvalidate then schedules the next frame.
		if (mScroller.computeScrollOffset()) {
			int currentY = mScroller.getCurrY();
			if (mScrollBack == SCROLLBACK_HEADER) {
				// In this branch mScrollBack is SCROLLBACK_HEADER, so the header always receives 0
				// as its scrollDistance.
				mHeaderView.updateHeight(currentY,(float)mScrollBack);
			} else {
				if (mEnablePullLoad) {
					mFooterView.updateHeight(currentY);
				}
			}
			postInvalidate();
			invokeOnScrolling();
		} else if (mScroller.isFinished() && mScroller.getCurrY() > 0) {
			int currentY = mScroller.getCurrY();
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.updateHeight(currentY,(float)mScrollBack);
			} else {
				if (mEnablePullLoad) {
					mFooterView.updateHeight(currentY);
				}
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener instead of registering it: the list stays registered with
		// ListView itself and forwards each event.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		// mTotalItemCount is saved first; it includes the header and footer rows, which is why
		// mTotalItemCount - 1 is the footer's position.
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * 设置刷新监听回调
	 * @param l OnRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	/**
	 * 设置加载更多监听回调
	 * @param l OnLoadMoreListener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		loadmoreListener = l;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}
	
	/**
	 * An adapter that is not statically a BaseAdapter goes to ListView.setAdapter(ListAdapter)
	 * directly and skips notifyDataSetChanged.
	 */
	public void setAdapter(BaseAdapter adapter) {
		adapter.notifyDataSetChanged();
		super.setAdapter(adapter);
	}
	
	/**
	 * Only STYLE_CUNTAOCRM has an effect. It swaps in the Crm header and footer and re-reads both
	 * standard heights, which every threshold and snap-back target depends on. Any exception is
	 * logged, and whatever was swapped before it stays in place.
	 */
	public void setStyle(int type) {
		if (type == STYLE_CUNTAOCRM) {
			try {
				removeHeaderView(mHeaderView);
				mHeaderView = new LoadMoreListViewHeaderCrm(getContext());
				addHeaderView(mHeaderView, null, false);
				// 获取最开始时的高度
				mHeaderViewHeight = mHeaderView.getHeaderHeight();
				removeFooterView(mFooterView);
				mFooterView = new LoadMoreListViewFooterCrm(getContext());
				addFooterView(mFooterView, null, false);
				mFooterViewHeight = mFooterView.getFooterHeight();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}
	
	public void setOnSizeChangedListener(ISizeChangedListener l) {
		sizeChangedListener = l;
	}
	
    public interface ISizeChangedListener {
    	
    	public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
