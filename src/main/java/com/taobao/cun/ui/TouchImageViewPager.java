/*
 * ViewPager that decides whether to take over a horizontal drag based on which directions the
 * currently registered TouchImageView allows. On each ACTION_MOVE it compares the active pointer's
 * new x with the previous one and returns false without intercepting when the drag goes in a
 * blocked direction, leaving the event to the child; otherwise the normal ViewPager interception
 * runs. Callers must update setCurrentTouchImageView as the shown page changes; with none set,
 * both directions are allowed.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taobao.cun.util.Logger;

/**
 * Intercept touch event for pager.
 */
public class TouchImageViewPager extends ViewPager {
    private static final String TAG = TouchImageViewPager.class.getSimpleName();
    private static final int INVALID_POINTER = -1;

    public TouchImageViewPager(Context context) {
        super(context);
        init(context);
    }

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int mTouchSlop;

    private void init(@NonNull Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging touch slop, scaled for screen density.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Nullable
    private TouchImageView mTouchImageView;

    /**
     * Passing null lifts all direction limits.
     */
    public final void setCurrentTouchImageView(@Nullable TouchImageView touchImageView) {
        this.mTouchImageView = touchImageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEventCompat.ACTION_MASK;

        // 0: none, 1: left only, 2: right only, 3: both horizontal directions
        int direction = 3;
        if (mTouchImageView != null) {
            // The returned value is read using the codes above.
            direction = this.mTouchImageView.allowScrollDirection();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the start position and the pointer to follow; later moves are measured
                // for this pointer only.
                mLastMotionX = mInitialMotionX = event.getX();
                mLastMotionY = mInitialMotionY = event.getY();
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no prior down has no pointer to track, so the decision falls to the
                // ViewPager.
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                // The tracked pointer is absent from this event, so nothing is intercepted.
                if (pointerIndex < 0) {
                    return false;
                }
                final float x;
                final float y;
                try {
                    x = MotionEventCompat.getX(event, pointerIndex);
                    y = MotionEventCompat.getY(event, pointerIndex);
                } catch (Exception e) {
                    Logger.log(e);
                    return false;
                }
                // dx is measured from the previous move, not the down position; e.g. last x 100
                // and new x 110 give dx 10.
                final float dx = x - mLastMotionX;
                mLastMotionX = x;
                mLastMotionY = y;

                if (direction == 0) {
                    Logger.d(TAG, "None--dx-->" + dx);
                    return false;
                } else if (direction == 2) {
                    Logger.d(TAG, "Right--dx-->" + dx);
                    if (dx > 0) {
                        return false;
                    }
                } else if (direction == 1) {
                    Logger.d(TAG, "Left--dx-->" + dx);
                    if (dx < 0) {
                        return false;
                    }
                }

                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private float mInitialMotionX, mInitialMotionY;
    private float mLastMotionX, mLastMotionY;
    private int mActivePointerId = INVALID_POINTER;
}
