/*
 * Adds one floating view, found by its tag, to a window's content FrameLayout and can let the user
 * drag it. attachFloatView reuses a view that already has the tag and only rebinds the data, or
 * else builds one through onCreateView, tags it, binds it and adds it. detachFloatView removes the
 * view with the same tag. Subclasses supply the tag, creation and binding, and the builder itself
 * is the touch listener when movable is true.
 */
package com.tmall.ighw.common.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class FloatViewBuilder<T> implements View.OnTouchListener {

    public static final int CLICK_DISTANCE = 20;
    /**
     * Offset from the finger's raw screen position to the view's position, set on ACTION_DOWN so
     * that ACTION_MOVE keeps the view at the same spot under the finger.
     */
    private float dX;
    private float dY;
    private int downX;
    private int downY;

    private final boolean movable;

    public FloatViewBuilder() {
        this(true);
    }

    public FloatViewBuilder(final boolean movable) {
        this.movable = movable;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that ends less than 20 px away on both axes counts as a click: down at
                // (100, 200) and up at (110, 215) calls performClick, while up at (130, 200) does
                // not.
                if (Math.abs(event.getRawX() - downX) < CLICK_DISTANCE
                        && Math.abs(event.getRawY() - downY) < CLICK_DISTANCE) {
                    view.performClick();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public void detachFloatView(final Window window) {
        final FrameLayout decorView = (FrameLayout) ((ViewGroup) window.getDecorView()).findViewById(android.R.id.content);
        final View child = decorView.findViewWithTag(getViewTag());
        if (child == null){
            return;
        }

        decorView.removeView(child);
    }

    public void attachFloatView(final Window window, T data) {
        final FrameLayout decorView = (FrameLayout) ((ViewGroup) window.getDecorView()).findViewById(android.R.id.content);
        final String tag = getViewTag();
        // 获取原有的
        final View child = decorView.findViewWithTag(tag);
        if (child != null) {
            onBindView(child, data);
            return;
        }
        // 创建一个新的
        final View newView = onCreateView(window.getContext());
        if (newView == null) return;
        newView.setTag(tag);
        onBindView(newView, data);

        if (movable) {
            newView.setOnTouchListener(this);
        }

        decorView.addView(newView);
    }


    @NonNull
    public abstract String getViewTag();

    @NonNull
    public abstract View onCreateView(Context context);

    @NonNull
    public abstract void onBindView(View view, T data);
}
