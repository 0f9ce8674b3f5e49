/*
 * A ScrollView that stops handling drags that push further past an edge once it has stuck at that
 * edge. onOverScrolled counts consecutive clamped over-scrolls at the top or bottom and turns on
 * top or bottom mode after the third in a row. onTouchEvent then returns false for moves in the
 * direction beyond that edge, reporting them as unhandled. Any over-scroll that is not clamped
 * clears both modes.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomedScrollView extends ScrollView {
    /**
     * Y of the previous touch event. It is updated on every event, so each move is compared with
     * the one just before it.
     */
    private float lastY;
    /**
     * Positive values count clamped over-scrolls at the top and negative values count them at the
     * bottom. Switching edges restarts the count from zero.
     */
    private int counter;
    private boolean isTopMode;
    private boolean isBottomMode;


    public CustomedScrollView(Context context) {
        super(context);
    }

    public CustomedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isTopMode) {
                    // In top mode, a finger moving down (y not decreasing) is left unhandled,
                    // while a move up falls through to normal scrolling.
                    if (ev.getY() >= lastY) {
                        lastY = ev.getY();
                        return false;
                    }
                } else if (isBottomMode) {
                    // In bottom mode, a finger moving up is left unhandled, while a move down
                    // scrolls normally.
                    if (ev.getY() < lastY) {
                        lastY = ev.getY();
                        return false;
                    }
                }
                lastY = ev.getY();
                break;
            default:
                lastY = ev.getY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY) {
            // scrollY 0 means the top edge, and any other clamped position is treated as the
            // bottom. For example, three clamped calls at the top take counter from 0 to 1, 2, 3,
            // and the third turns on top mode.
            if (scrollY == 0) {
                if (counter < 0) {
                    counter = 0;
                }
                counter += 1;
                if (counter > 2) {
                    isTopMode = true;
                    isBottomMode = false;
                }
            } else {
                if (counter > 0) {
                    counter = 0;
                }
                counter -= 1;
                if (counter < -2) {
                    isTopMode = false;
                    isBottomMode = true;
                }
            }

        } else {
            // Scrolling back within range resets the count and both modes.
            counter = 0;
            isTopMode = false;
            isBottomMode = false;
        }
    }
}
