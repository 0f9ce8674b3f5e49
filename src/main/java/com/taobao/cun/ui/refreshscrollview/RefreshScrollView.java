/*
 * Adds pull-down refresh to a NestedScrollView by moving a header view's top margin. All content
 * sits in one vertical LinearLayout, and the header goes in at index 0 with a negative margin
 * equal to its height, so it starts hidden. onTouchEvent turns downward drags at the scroll top
 * into margin changes. On release it either starts a refresh and notifies the listener, or hides
 * the header; Scroller animations are applied to the margin in computeScroll. After onRefresh the
 * caller must call refreshComplete so the header shows its done state and then hides; startRefresh
 * runs the same flow from code.
 */
package com.taobao.cun.ui.refreshscrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 具备下拉刷新功能的ScrollView
 * 
 */
public class RefreshScrollView extends NestedScrollView {
	private static final String TAG = "RefreshScrollView";
	/**
	 * Used in the drag divisor (2.0 - pullSpeed): at 0.2 the divisor is 1.8, so an 18px finger
	 * move adds 10px of margin.
	 */
	private static final float DEFAULT_PULL_SPEED = 0.2f;
	private static final int SCROLL_DURATION = 400;//scroller动画持续时间
	private static final float LEAST_PULL_TO_RELEASE_HEADER_STATE_HEIGHT = 1.0f;//最小的下拉距离，触发为释放刷新状态
	
	/**
	 * Animates the header margin; computeScroll reads its Y value as the margin or its negation,
	 * depending on startRefreshAction.
	 */
	private Scroller scroller;
	
	private float pullSpeed = DEFAULT_PULL_SPEED;
	
	private int lastY;
	/**
	 * True from startRefresh until the next hide or release call; it blocks touch pulling and
	 * flips the sign used in computeScroll.
	 */
	private boolean startRefreshAction = false;
	/**
	 * The hidden position of the header is a top margin of -headerHeight.
	 */
	private int headerHeight = 0;
	private boolean enableRefresh = true;//是否开启下拉刷新
	private boolean scrollEnable = true;//是否允许滚动
	/**
	 * Set when a refresh starts by release or startRefresh, and cleared only by refreshComplete.
	 */
	private boolean refreshing = false;
	
	private OnRefreshScrollViewListener listener;
	private LinearLayout containerView;//ScrollView下的容器布局
	private BaseScrollViewHeader headerView;
	
	/**
	 * Bound to the main looper; it schedules the delayed hide after refreshComplete.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public RefreshScrollView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		scroller = new Scroller(context);
		//用于保存ScrollView的子Listview等其它组件
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		containerView = new LinearLayout(context);
		containerView.setOrientation(LinearLayout.VERTICAL);
		// The container is the single direct child, as a scroll view allows only one; the header
		// and all content go inside it.
		addView(containerView);
	}
	
	/**
	 * 设置刷新头部视图
	 * @param headerView
	 */
	public void setRefreshHeaderView(BaseScrollViewHeader headerView){
		// The old header is removed only if it still sits at index 0, so replacing a header does
		// not stack two.
		if(this.headerView != null){
			View oldRefreshHeaderView = containerView.getChildAt(0);
			if(oldRefreshHeaderView == this.headerView){
				containerView.removeView(this.headerView);
			}
		}
		this.headerView = headerView;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		containerView.addView(this.headerView,0,lp);
		headerHeight = this.headerView.getHeaderHeight();
		// A negative margin equal to the height pushes the header fully above the visible area.
		this.headerView.updateTopMargin(-headerHeight);
	}
	
	/**
	 * 在ScrollView里添加view
	 */
	public void addContentView(Context context,View contentView){
		containerView.addView(contentView);
	}
	
	/**
	 * 获取用于ScrollView的子View容器视图
	 * @return
	 */
	public LinearLayout getContainerView(){
		return containerView;
	}
	
	/**
	 * 设置是否允许下拉刷新
	 * @param enableRefresh
	 */
	public void setEnableRefresh(boolean enableRefresh){
		this.enableRefresh = enableRefresh;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(scrollEnable){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A default header is installed on the first touch if none was set.
		if(headerView == null){
			setRefreshHeaderView(new DefaultScrollViewHeader(getContext()));
		}
		//如果禁止了下拉刷新，则直接返回
		//如果用户操作了startRefresh方法，则禁止用户再做下拉操作
		if(!enableRefresh || startRefreshAction || refreshing || headerView.getState() == BaseScrollViewHeader.STATE_DONE){
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (event.getY() - lastY);
			lastY = (int) event.getY();
			//当前处于顶部，并且不是刷新状态，向下滑动才pull
			//不是处于滑动惯性的时候进行下拉
			if (getScrollY() == 0 && Math.abs(deltaY) < 400
					&& (deltaY > 0 || headerView.getTopMargin() > -headerHeight) ) {
				// Past full exposure the divisor grows by 1.2 to add resistance. At the default
				// speed it becomes 3.0 instead of 1.8, so 30px adds 10px rather than about 16.
				if (headerView.getTopMargin() > 0) {
					updateHeader(deltaY/(2.0f - pullSpeed + 1.2f));
				} else {
					updateHeader(deltaY/(2.0f - pullSpeed));
				}
				// Consuming the move keeps the view from scrolling while the header is pulled.
				return true;
			}
			
			break;
		// Handles UP, CANCEL and any other action.
		default:
			//顶部，并且要改变状态，而且不是刷新状态才进行动画
			if(getScrollY() == 0){
				if (headerView.getState() == BaseScrollViewHeader.STATE_RELEASE_TO_REFRESH) {
					if(!refreshing){
						// The flag is set before the callback, so a second release cannot start
						// another refresh.
						refreshing = true;
						headerView.setState(BaseScrollViewHeader.STATE_REFRESHING);
						if(listener != null){
							listener.onRefresh();
						}
					}
					// Animates the margin to 0, leaving the header fully shown during the refresh.
					releaseToRefreshingHeight();
				} else if(headerView.getState() == BaseScrollViewHeader.STATE_NORMAL && !refreshing){
					hideRefreshHeader(SCROLL_DURATION);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 更新header的margin
	 * @param addInterval
	 */
	private void updateHeader(float addInterval) {
		if(headerView == null){
			throw new NullPointerException("headerView must not null");
		}
		// The int cast drops fractions, so sub-pixel steps are lost on each event.
		int topMargin = (int) (headerView.getTopMargin() + addInterval);
		headerView.updateTopMargin(topMargin);
	}
	
	/**
	 * 隐藏刷新header，即是去掉
	 * @param duration 动画时长
	 */
	public void hideRefreshHeader(int duration){
		if(headerView == null){
			throw new NullPointerException("headerView must not null");
		}
		startRefreshAction = false;
		int topMargin = headerView.getTopMargin();
		// Nothing happens if the header is already hidden, and the header stays visible while
		// refreshing.
		if(topMargin == -headerHeight || refreshing){
			return;
		}
		// This is the distance to the hidden position: a margin of 20 with a height of 60 gives
		// 80.
		int bottom = topMargin + headerHeight;
		if(getScrollY() != 0){
			fullScroll(View.FOCUS_UP);
		}
		//让headerView恢复状态
		scroller.startScroll(0, -topMargin, 0, bottom,duration);
		invalidate();
	}
	
	/**
	 * 用于释放到刷新状态高度的
	 */
	public void releaseToRefreshingHeight(){
		if(headerView == null){
			throw new NullPointerException("headerView must not null");
		}
		startRefreshAction = false;
		int marginTop = headerView.getTopMargin();
		if(!refreshing){
			return;
		}
		// Y runs from -marginTop to 0; negated, the margin goes from marginTop to 0.
		scroller.startScroll(0, -marginTop, 0, marginTop,400);
		invalidate();
	}
	
	/**
	 * 启动刷新动作
	 * @param delayMills 在多少毫秒以后启动刷新动作
	 */
	public void startRefresh(int delayMills){
		if(!enableRefresh || refreshing) {
			return;
		}
		if(headerView == null){
			setRefreshHeaderView(new DefaultScrollViewHeader(getContext()));
		}
		startRefreshAction = true;
		//开启动画
		Handler handler = new Handler();//startRefresh在invalidate方法之后生效后才有动画效果，这里延迟一些时间可以保证动画效果
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				refreshing = true;
				headerView.setRefreshing(refreshing);
				// The reveal animation and the callback run only when a listener is set;
				// refreshing is set in both cases.
				if(listener != null){
					int distance = headerHeight;
					// With startRefreshAction true, Y is used directly, moving the margin from
					// -headerHeight to 0.
					scroller.startScroll(0, -headerHeight, 0, distance,400);
					invalidate();
					
					listener.onRefresh();
				}
			}
		}, delayMills);
	}
	
	/**
	 * 启动刷新动作
	 */
	public void startRefresh(){
		startRefresh(0);
	}
	
	/**
	 * 刷新结束后请调用该方法，然后隐藏刷新header
	 */
	public void refreshComplete(){
		if(headerView == null){
			throw new NullPointerException("headerView must not null");
		}
		if(!refreshing){
			return;
		}
		// Cleared before the hide, because hideRefreshHeader returns early while refreshing is
		// set.
		refreshing = false;
		headerView.setState(BaseScrollViewHeader.STATE_DONE);
		/* 刷新结束后,显示刷新成功状态，停留一段时间后隐藏刷新header */
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideRefreshHeader(750);
			}
		}, headerView.getRefreshDoneStateStayDuration());
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if(headerView == null){
				throw new NullPointerException("headerView must not null");
			}
			// Programmatic starts animate the margin itself; release and hide animations store the
			// negated margin.
			int offset = startRefreshAction ? scroller.getCurrY():-scroller.getCurrY();
			headerView.updateTopMargin(offset);
			postInvalidate();
		}
		super.computeScroll();
	}
	
	/**
	 * 设置下拉灵敏度，范围为0.0f到1.0f,默认为0.2f
	 */
	public void setPullSpeed(float pullSpeed){
		// Clamping to [0,1] keeps the normal drag divisor between 1.0 and 2.0.
		if (pullSpeed < 0) {
			this.pullSpeed = 0;
			return;
		}
		if (pullSpeed > 1) {
			this.pullSpeed = 1;
			return;
		}
		this.pullSpeed = pullSpeed;
	}
	
	/**
	 * 设置刷新监听器
	 */
	public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener listener){
		this.listener = listener;
	}
	
	/**
	 * 判断是否正在刷新
	 */
	public boolean isRefreshing(){
		return refreshing;
	}
	
	/** 是否允许ScrollView滚动，默认为允许 */
	public boolean isScrollEnable() {
		return scrollEnable;
	}

	/** 设置ScrollView是否允许滚动，true为允许，false为不允许 */
	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}
	
	/**
	 * 用于下拉刷新的监听器
	 */
	public interface OnRefreshScrollViewListener {
		public void onRefresh();
	}
}
