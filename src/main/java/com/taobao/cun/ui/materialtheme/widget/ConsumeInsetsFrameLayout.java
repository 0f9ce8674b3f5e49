/*
 * Frame layout that takes the system window insets applied to it, copies them into a RectCompat
 * for an optional listener, and returns them consumed so they are not applied again further down.
 */
package com.taobao.cun.ui.materialtheme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.taobao.cun.ui.materialtheme.compat.RectCompat;

/**
 * 吃掉系统窗口边距的 FrameLayout，边距交给监听者处理
 */
public class ConsumeInsetsFrameLayout extends FrameLayout {

    public interface OnInsetsChangeListener {
        void onInsetsChanged(RectCompat insets);
    }

    private OnInsetsChangeListener listener;

    public ConsumeInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsChangeListener(OnInsetsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Without a listener the insets are still consumed, just not reported.
        if (listener != null) {
            // A new RectCompat on each dispatch, so a listener may keep it.
            RectCompat rect = new RectCompat();
            rect.left = insets.getSystemWindowInsetLeft();
            rect.top = insets.getSystemWindowInsetTop();
            rect.right = insets.getSystemWindowInsetRight();
            rect.bottom = insets.getSystemWindowInsetBottom();
            listener.onInsetsChanged(rect);
        }
        // Returning consumed insets keeps child views from applying the same system window padding
        // again.
        return insets.consumeSystemWindowInsets();
    }
}
