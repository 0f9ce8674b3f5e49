/*
 * Draggable floating view that must sit in a FrameLayout, since it casts its layout params to
 * FrameLayout.LayoutParams. Drag moves become leftMargin/topMargin updates clamped to the parent
 * bounds shrunk by floatingPadding. lastX/lastY hold the previous raw pointer position, so each
 * MOVE applies only the new delta. On release it snaps horizontally to whichever parent edge its
 * left margin is nearer: with an overshoot animation after a drag, or instantly 300 ms after a
 * tap. When settled, every touch goes to the plain FrameLayout handling.
 */
package com.taobao.cun.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class FloatButton extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Becomes true once the pointer leaves the view's own bounds during a gesture, and is what
     * separates a drag from a tap.
     */
    private boolean isMoving;

    private boolean isSettled;
    /**
     * Raw screen coordinates are used because the view itself moves; coordinates relative to the
     * view would shift along with it.
     */
    private int lastX, lastY;
    /**
     * Insets subtracted from the parent's bounds; setFloatingZone stores the caller's Rect
     * reference rather than a copy.
     */
    private Rect floatingPadding = new Rect();
    private ValueAnimator valueAnimator;
    /**
     * Allowed area for the view, rebuilt on every touch event from the parent size and
     * floatingPadding.
     */
    private Rect temp = new Rect();
    private Interpolator interpolator = new OvershootInterpolator();

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatButton(Context context) {
        super(context);
    }
    
    @Override
	public boolean onTouchEvent(final MotionEvent event) {
        if (isSettled) {
            return super.onTouchEvent(event);
        }
        // If the parent is not a View, temp keeps whatever bounds it held before, which start out
        // as all zeros.
        if (getParent() instanceof View) {
            View wrapper = (View) getParent();
            temp.set(0, 0, wrapper.getWidth(), wrapper.getHeight());
            temp.left += floatingPadding.left;
            temp.right -= floatingPadding.right;
            temp.top += floatingPadding.top;
            temp.bottom -= floatingPadding.bottom;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a running snap animation so it does not overwrite the margins during the new
            // drag.
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            isMoving = false;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The |= makes it sticky: once the finger has left the view's rectangle in this
            // gesture, dragging stays on even if the finger comes back. Small movements inside the
            // view never move it.
            isMoving |= event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight();
            if (isMoving) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // With no params yet, it creates params sized to the current width and height so
                // the margins have somewhere to live.
                if (params == null) {
                    params = new FrameLayout.LayoutParams(getWidth(), getHeight());
                    setLayoutParams(params);
                }
                final int dx = (int) (event.getRawX() - lastX);
                final int dy = (int) (event.getRawY() - lastY);
                int tx = getLeft() + dx;
                int ty = getTop() + dy;
                // Clamps so the whole view stays inside temp. For example, a 1080-wide zone with a
                // 100-wide view limits tx to 0..980. If the zone is narrower than the view,
                // Math.min wins and the right bound takes precedence.
                tx = Math.min(Math.max(temp.left, tx), temp.right - getWidth());
                ty = Math.min(Math.max(temp.top, ty), temp.bottom - getHeight());
                params.leftMargin = tx;
                params.topMargin = ty;
                requestLayout();
                // Updated only after the delta is applied, so the next MOVE measures from this
                // position.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isMoving) {
                isMoving = false;
                startDocking();
                // After a drag, it starts the snap animation and also passes the UP event to the
                // default handling.
                return super.onTouchEvent(event);
            } else {
                // A tap clicks, then 300 ms later jumps to the nearer edge without animating.
                performClick();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dockRightNow();
                    }
                }, 300l);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isMoving) {
                isMoving = false;
                startDocking();
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setSettled(boolean settled) {
        isSettled = settled;
    }

    public void setFloatingZone(Rect padding) {
        floatingPadding = padding;
    }

    /**
     * The animator is created once on first use and reused: 300 ms, overshoot, with this view as
     * update listener.
     */
    private void startDocking() {
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(interpolator);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(300);
            valueAnimator.setTarget(this);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null || getParent() == null)
            return;
        valueAnimator.cancel();
        int pw = ((View) getParent()).getWidth();
        // Subtraction binds tighter than >> and > binds looser, so the test is leftMargin > (pw -
        // width) / 2. With pw 1080 and width 100 the midpoint is 490: a margin of 600 animates to
        // 980, and 400 animates to 0.
        valueAnimator.setIntValues(params.leftMargin, params.leftMargin > pw - getWidth() >> 1 ? pw - getWidth() : 0);
        valueAnimator.start();
    }

    private void dockRightNow() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null || getParent() == null)
            return;
        int pw = ((View) getParent()).getWidth();
        // Same nearer-edge rule as startDocking, applied at once instead of animated.
        params.leftMargin = params.leftMargin > pw - getWidth() >> 1 ? pw - getWidth() : 0;
        requestLayout();
    }

    @Override
	public void onAnimationUpdate(final ValueAnimator animation) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
            return;
        ((FrameLayout.LayoutParams) params).leftMargin = (Integer) animation.getAnimatedValue();
        requestLayout();
    }
}
