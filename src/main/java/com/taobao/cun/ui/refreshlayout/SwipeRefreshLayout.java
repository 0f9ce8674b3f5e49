/*
 * Holds one scrollable target child between a pull-down refresh header and a pull-up load-more
 * footer, and moves the target by changing its top when a drag runs past either end of the
 * target's content. onInterceptTouchEvent uses the target's scroll limits and the touch slop to
 * decide whether a downward pull or an upward push has begun. onTouchEvent then damps the finger
 * distance and sets the target's new top through onNewTop or onNewDown. On release, one of three
 * animations run on the target takes it back to zero, to the refresh trigger height, or back up
 * from a footer offset. setRefreshView and setLoadMoreView must both be called before touches
 * arrive, since their views are used without null checks.
 */
package com.taobao.cun.ui.refreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;

/**
 * 
 * 下拉刷新的容器，现在的模式只能支持一个RefreshView和一个加载更多的View。
 * 
 */
public class SwipeRefreshLayout extends ViewGroup {

    /**
     * Means no pointer is being tracked; it is set on up or cancel and checked before a move is
     * handled.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Factor for the decelerate interpolators of the fly-back and fly-to-refresh animations; a
     * value above 1 makes the slow-down at the end stronger.
     */
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2;

    /**
     * 参与移动的目标View：ScrollView、RecyclerView、ListView
     */
    private View mTarget;

    /**
     * 头指针的记录,防止变换的指头输入产生错位
     */
    private int mActivePointerId;

    /**
     * 刷新View
     */
    private IRefreshHeader mRefreshView;

    /**
     * 临界值
     */
    private int mTouchSlop;

    /**
     * Finger travel in pixels at which both damping curves saturate, so dragging further moves
     * nothing more; init sets it to 400dp.
     */
    private int dragMaxDistance;
    // 拖拽触发刷新
    private int dragTriggerDistance;
    // 移动的最大距离
    private int moveMaxDistance;

    /**
     * Y of the active pointer at ACTION_DOWN; every drag distance is measured from it.
     */
    private float mInitialMotionY;
    /**
     * Set once a downward pull beyond the slop starts while the target is at its top, which makes
     * this layout take the touch stream.
     */
    private boolean mIsBeingDragged;
    /**
     * Set once an upward push beyond the slop starts while the target is at its bottom; it drives
     * the footer.
     */
    private boolean mIsDownDragged;

    /**
     * 回弹的Animation
     */
    private FlyBackAnimation flyBackAnimation = new FlyBackAnimation();
    /**
     * Moves the target from its current top to dragTriggerDistance, then may notify the listener.
     */
    private FlyToRefreshAnimation flyToRefreshAnimation = new FlyToRefreshAnimation();
    /**
     * Brings the target from a negative footer offset back to zero, with overshoot.
     */
    private FlyToBottomAnimation flyToBottomAnimation = new FlyToBottomAnimation();

    /**
     * Set when a refresh starts and cleared only by backToOrigin; while it is set, touches are not
     * intercepted and startRefreshing does nothing.
     */
    private boolean mRefreshing;
    private OnRefreshListener mListener;
    /**
     * Tells FlyToRefreshAnimation whether to call mListener when it ends; it is false when
     * startRefreshing is called with false.
     */
    private boolean notifyAfterRefresh;

    /**
     * Every constructor runs init, which reads resources through the given context.
     */
    public SwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化参数
     */
    public void init(Context context) {
        // All three animations take the platform's medium animation time as their duration.
        flyBackAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        flyBackAnimation.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR));
        // Each listener-style animation listens to itself, so its start and end hooks run on the
        // same object that moves the target.
        flyBackAnimation.setAnimationListener(flyBackAnimation);

        flyToRefreshAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        flyToRefreshAnimation.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR));
        flyToRefreshAnimation.setAnimationListener(flyToRefreshAnimation);

        flyToBottomAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // This animation has no listener because the footer return needs no start or end action;
        // the overshoot lets the target pass zero briefly before it settles.
        flyToBottomAnimation.setInterpolator(new OvershootInterpolator());

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Distances are given in dp and converted to pixels once, so they scale with screen
        // density; at density 2, for example, 60dp gives 120px.
        moveMaxDistance = dp2px(300);
        dragMaxDistance = dp2px(400);
        dragTriggerDistance = dp2px(60);

        // A ViewGroup skips drawing by default; this turns drawing on for this layout.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This layout's own size comes from the default measuring; each child, header and footer
        // included, is then forced to the full inner size inside the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a target, no child is measured.
        if (mTarget == null) {
            return;
        }
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(),
                MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    // 刷新View和加载更多View以外的子View作为目标View
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The header and footer setters store their view before adding it, so they are left out
        // here; any other child becomes the target, and the last one added wins.
        super.addView(child, index, params);
        if (child != mRefreshView && child != mLoadMoreView) {
            mTarget = child;
        }
    }

    // 子View滑到顶部或底部时拦截拖拽事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both scroll limits are read once per event so the checks below agree.
        boolean childUp = canChildScrollUp();
        boolean childDown = canChildScrollDown();
        // A target that can scroll both ways is in mid-content and keeps the gesture; during a
        // refresh no drag starts.
        if (!isEnabled() || (childUp && childDown) || mRefreshing) {
            return false;
        }

        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch puts the target back at top zero and resets the header progress.
                onNewTop(0, true);
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mIsBeingDragged = false;
                mIsDownDragged = false;
                final float initialMotionY = getMotionEventY(ev, mActivePointerId);
                // -1 means the pointer id is not in the event, and the touch is then left to the
                // child.
                if (initialMotionY == -1) {
                    return false;
                }
                mInitialMotionY = initialMotionY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }

                final float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - mInitialMotionY;
                // A pull beyond the slop while the target cannot scroll up starts a refresh drag;
                // otherwise a push beyond the negative slop while it cannot scroll down starts a
                // footer drag. For example, with a 16px slop, a finger 20px lower than at down
                // with the target at its top starts a refresh drag.
                if (!mIsBeingDragged && !childUp && yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                } else if (!mIsDownDragged && !childDown && yDiff < -mTouchSlop) {
                    mIsDownDragged = true;
                }
                break;

            // When another finger lifts, tracking may pass to a finger that is still down.
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mIsDownDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }

        // Returning true takes the rest of the gesture from the child, so the later events go to
        // onTouchEvent.
        return mIsBeingDragged || mIsDownDragged;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an intercepted drag, the default handling applies.
        if (!mIsBeingDragged && !mIsDownDragged) {
            return super.onTouchEvent(event);
        }
        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Distance from the down position, positive when the finger is lower; it is NaN
                // when the active pointer is gone.
                float scrollY = getScrollY(event);
                if (Float.isNaN(scrollY)) {
                    return false;
                }
                if (mIsBeingDragged) {
                    final float movement = calTensionMovement(scrollY);
                    onNewTop((int) movement, true);
                } else if (mIsDownDragged) {
                    // If the finger comes back down past its start by more than the slop, the
                    // footer drag ends: the footer offset is reset and the default handling takes
                    // over.
                    if (scrollY > mTouchSlop) {
                        mLoadMoreView.onOffset(0);
                        mIsDownDragged = false;
                        return super.onTouchEvent(event);
                    }
                    // Pushes are damped by calDownTensionMovement and move the footer and the
                    // target together.
                    final float movement = calDownTensionMovement(scrollY);
                    onNewDown(movement);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Where the finger is on release decides the outcome.
                    float scrollY = getScrollY(event);
                    if (Float.isNaN(scrollY)) {
                        backToOrigin(false);
                        return false;
                    }
                    final float $movement = calTensionMovement(scrollY);
                    // At density 2 the trigger is 120px and moveMaxDistance is 600px, so the
                    // damped movement reaches 120 only at a pull of about 302px; shorter pulls
                    // animate back.
                    if (($movement >= dragTriggerDistance)) {
                        startRefreshing(true);
                    } else if ($movement < 0) {
                        backToOrigin(false);
                        return false;
                    } else {
                        backToOrigin(true);
                    }
                }
                // A footer drag always animates back to zero on release.
                if (mIsDownDragged) {
                    mIsDownDragged = false;
                    backToBottom();
                }
                mActivePointerId = INVALID_POINTER;
                return false;
        }

        // Consuming the move keeps the later events of the drag coming here.
        return true;
    }

    private float getScrollY(MotionEvent event) {
        // A missing pointer gives NaN, which the callers test with Float.isNaN.
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
        if (pointerIndex < 0) {
            return Float.NaN;
        }
        float y = 0;
        try {
            y = MotionEventCompat.getY(event, pointerIndex);
        } catch (Exception e) {
            // 取不到坐标时按0计算
        }
        return y - mInitialMotionY;
    }

    // 距离计算器
    private float calTensionMovement(float yDiff) {
        // Damps a downward pull. With p = min(pull / dragMaxDistance, 1), the result is
        // moveMaxDistance * 1.15 * (sqrt(p + 1) - 1), which reaches at most about 0.476 *
        // moveMaxDistance. For example, with an 800px maximum drag and a 600px maximum move, a
        // 400px pull gives 600 * 1.15 * (sqrt(1.5) - 1) ≈ 155px. A pull of zero or less gives 0.
        if (yDiff > 0) {
            final float originalDragPercent = yDiff / dragMaxDistance;
            final float dragPercent = Math.min(originalDragPercent, 1f);
            final float tensionPercent = (float) ((Math.sqrt(dragPercent + 1f) - 1D) * 1.15);
            final float extraMovement = moveMaxDistance * tensionPercent;
            return extraMovement;
        } else {
            return 0;
        }
    }

    /**
     * Turns an upward push into an offset that is zero or negative. With p = min(-pull /
     * dragMaxDistance, 1), the result is -p(2 - p) times the footer's maximum height, an ease-out
     * that reaches the full footer height at p = 1. For example, p = 0.5 with a 100px footer gives
     * -75px; a downward pull gives 0.
     */
    private float calDownTensionMovement(float yDiff) {
        if (yDiff > 0) {
            return 0;
        }
        final float originalDragPercent = -yDiff / dragMaxDistance;
        final float dragPercent = Math.min(originalDragPercent, 1f);
        return -(dragPercent) * (2 - dragPercent) * mLoadMoreView.getFooterMaxHeight();
    }

    /**
     * 回弹到初始位置
     * 
     * @param shouldAnimation 是否使用动画
     */
    public void backToOrigin(boolean shouldAnimation) {
        // The refresh flag is cleared first, so a FlyToRefreshAnimation still running flies back
        // at its end instead of notifying. Without animation the target is not moved here and only
        // the header is hidden.
        mRefreshing = false;
        mRefreshView.finishLoadingAnimation();
        if (shouldAnimation) {
            flyBackAnimation.reset();
            // The animation starts from the target's current top, so it works from any drag
            // position.
            flyBackAnimation.setFrom(mTarget.getTop());
            // Clearing first stops whichever of the three animations is still running on the
            // target.
            mTarget.clearAnimation();
            mTarget.startAnimation(flyBackAnimation);
        } else {
            mRefreshView.hide();
        }
    }

    /**
     * 回弹到底部
     */
    public void backToBottom() {
        flyToBottomAnimation.reset();
        // setFrom clamps a positive top to zero, so only upward offsets are animated back.
        flyToBottomAnimation.setFrom(mTarget.getTop());
        mTarget.clearAnimation();
        mTarget.startAnimation(flyToBottomAnimation);
    }

    /**
     * 移动到刷新的位置
     */
    public void startRefreshing(boolean shouldNotifyListener) {
        // A second call during a refresh is ignored and keeps the first call's notify choice.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        // Read when FlyToRefreshAnimation ends, which is where the listener is called.
        notifyAfterRefresh = shouldNotifyListener;
        flyToRefreshAnimation.reset();
        flyToRefreshAnimation.setFrom(mTarget.getTop());
        mTarget.clearAnimation();
        mTarget.startAnimation(flyToRefreshAnimation);
    }

    /**
     * 滑动回弹动画
     *
     */
    class FlyBackAnimation extends Animation implements Animation.AnimationListener {
        /**
         * Starting top; the target moves linearly in interpolated time from here to zero.
         */
        int from;
        /**
         * Frames move the target only while this is set, which is between this animation's start
         * and end callbacks.
         */
        boolean enableAnimation;

        FlyBackAnimation() {
            setAnimationListener(this);
        }

        public void setFrom(int from) {
            this.from = from;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (enableAnimation) {
                // For example, from 120 at interpolated time 0.25 gives 120 - 30 = 90.
                onNewTop(from - (int) (from * interpolatedTime), false);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            enableAnimation = true;
            // The header goes idle as soon as the return starts, while it is still partly visible.
            mRefreshView.setState(IRefreshHeader.LoadingState.LoadingStateIdle);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            enableAnimation = false;
            // The header is hidden only after the target has reached zero.
            mRefreshView.hide();
        }
    }

    class FlyToRefreshAnimation extends Animation implements Animation.AnimationListener {
        int from;

        private FlyToRefreshAnimation() {
        }

        public void setFrom(int from) {
            this.from = from;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, from 200 toward a 120px trigger at time 0.5 gives 200 + (-80 * 0.5) =
            // 160, so a pull above or below the trigger settles at the trigger.
            onNewTop(from + (int) ((dragTriggerDistance - from) * interpolatedTime), false);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mRefreshView.setState(IRefreshHeader.LoadingState.LoadingStateRefreshing);
            mRefreshView.startLoadingAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // If backToOrigin ran during the flight, mRefreshing is false and the target flies
            // back instead of notifying.
            if (mRefreshing) {
                if (notifyAfterRefresh && mListener != null) {
                    mListener.onRefresh();
                }
            } else {
                backToOrigin(true);
            }
        }
    }

    class FlyToBottomAnimation extends Animation {
        int from;

        private FlyToBottomAnimation() {
        }

        public void setFrom(int from) {
            // A positive top becomes zero, so the animation only moves upward offsets.
            this.from = Math.min(from, 0);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, from -80 at time 0.5 gives -40; the overshoot can push the time past 1
            // and give a small positive offset before it settles.
            onNewDown((1 - interpolatedTime) * from);
        }
    }

    /**
     * When the tracked finger lifts, tracking moves to index 1 if that finger was index 0, and to
     * index 0 otherwise.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a
            // new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Returns -1 when the pointer id is not in the event, and 0 if reading Y throws.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        try {
            return MotionEventCompat.getY(ev, index);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * View 下拉过程中的监听事件
     * 
     * @param top
     * @param needInvalidate
     */
    private void onNewTop(float top, boolean needInvalidate) {
        // Progress is top divided by the trigger distance, so 90 / 120 = 0.75; it reaches 1
        // exactly at the trigger height and can go past it.
        float progress = top / dragTriggerDistance;
        mRefreshView.updateProgress(progress, (int) top);

        // offsetTopAndBottom takes a change, so moving by the difference from the current top
        // places the target at the given absolute top.
        mTarget.offsetTopAndBottom((int) (top - mTarget.getTop()));
        // An explicit invalidate is requested only below API 11, and only for calls driven by a
        // drag.
        if (needInvalidate && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }

    /**
     * View 上拉过程中的监听事件
     * 
     * @param bottom
     */
    private void onNewDown(float bottom) {
        // The footer gets the same zero-or-negative offset that becomes the target's new top.
        mLoadMoreView.onOffset((int) bottom);
        mTarget.offsetTopAndBottom((int) (bottom - mTarget.getTop()));
    }

    /**
     * 是否可以向上滚动
     * 
     * @return Whether it is possible for the child view of this layout to
     *         scroll up. Override this if the child view is a custom view.
     */
    private boolean canChildScrollUp() {
        // Before API 14 the check is done by hand: a list can scroll up if its first visible item
        // is past position 0 or its first child sits above the top padding; any other view checks
        // its own scroll Y.
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView.getPaddingTop());

            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    /**
     * 是否可以向下滚动
     * 
     * @return Whether it is possible for the child view of this layout to
     *         scroll down. Override this if the child view is a custom view.
     */
    private boolean canChildScrollDown() {
        // Before API 14 only an AbsListView is checked: it can scroll down unless its last adapter
        // item is visible and its last child ends inside the bottom padding. Any other view counts
        // as unable to scroll down.
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                // --- 这里没有对headerview做判断

                int childCount = absListView.getAdapter().getCount();
                return absListView.getChildCount() > 0
                        && !(absListView.getLastVisiblePosition() >= childCount - 1 && absListView.getChildAt(
                                absListView.getChildCount() - 1).getBottom() <= absListView.getHeight()
                                - absListView.getPaddingBottom());

            } else {
                return false;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, +1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTarget == null) {
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int count = getChildCount();

        // The target keeps its current top so a drag offset survives a new layout. The header
        // spans down from the top padding by the target's top value, and the footer sits at the
        // bottom, as tall as its maximum height.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == mTarget) {// 目标View按当前的top布局
                child.layout(paddingLeft, child.getTop(), width - paddingRight, height - paddingBottom - paddingTop
                        + child.getTop());
            } else if (child == mRefreshView) {
                // The header's height follows the target's top, so a top of 90 gives a header 90px
                // tall.
                child.layout(paddingLeft, paddingTop, width - paddingRight, paddingTop + mTarget.getTop());
            } else if (child == mLoadMoreView) {
                int targetBottom = height - paddingBottom;
                child.layout(paddingLeft, targetBottom - mLoadMoreView.getFooterMaxHeight(), width - paddingRight,
                        targetBottom);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshView(IRefreshHeader refreshView) {
        // Any earlier header is removed first, so only one header is ever a child.
        if (this.mRefreshView != null) {
            removeView((View) this.mRefreshView);
        }
        this.mRefreshView = refreshView;
        // The trigger distance is only raised to the header's minimum height, never lowered, so a
        // value raised by one header stays when another header is set.
        if (dragTriggerDistance < refreshView.getDraggerMinHeight()) {
            dragTriggerDistance = refreshView.getDraggerMinHeight();
        }
        // Inserting at index 0 draws the header beneath the children added later.
        addView((View) this.mRefreshView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ILoadMoreFooter mLoadMoreView;

    // 设置底部View
    public void setLoadMoreView(ILoadMoreFooter loadMoreView) {
        if (this.mLoadMoreView != null) {
            removeView((View) mLoadMoreView);
        }
        this.mLoadMoreView = loadMoreView;
        // Also inserted at index 0, so the footer lies beneath the target that slides up over it.
        addView((View) loadMoreView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 下拉刷新监听接口
     *
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * The int cast drops the fraction; at density 1.5, for example, 60dp gives 90px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
                .getDisplayMetrics());
    }

    /**
     * 重置RefreshView的显示状态
     */
    public void reset() {
        // Only a header that is not idle is reset, and without animation: mRefreshing is cleared
        // and the header is hidden.
        if (mRefreshView.getState() != IRefreshHeader.LoadingState.LoadingStateIdle) {
            backToOrigin(false);
        }
    }

}
