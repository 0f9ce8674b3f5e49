/*
 * Flows adapter-made children left to right and wraps to a new row when a child no longer fits
 * between the paddings. update rebuilds the children from the adapter. onMeasure derives the
 * height from the measured width via calHeight, and onLayout repeats the same wrapping walk to
 * place each child. Each slot is the child's size plus twice the adapter's margin.
 */
package com.taobao.cun.ui.autoformat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cun.ui.R;

public class AutoFormatFrameLayout extends FrameLayout {
    private AutoFormatAdapter adapter;
    /**
     * -1 marks the height as not yet computed, and update resets it to that value.
     */
    private int height = -1;
    /**
     * Caps the rows counted for the height. It defaults to unlimited and is read from the maxLines
     * XML attribute.
     */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * Built from code, maxLines stays unlimited because init is not called.
     */
    public AutoFormatFrameLayout(Context context) {
        super(context);
    }

    public AutoFormatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoFormatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFormatFrameLayout);
        maxLines = ta.getInt(R.styleable.AutoFormatFrameLayout_maxLines, Integer.MAX_VALUE);
        ta.recycle();
    }

    /**
     * The adapter must not be null, since setZone is called on it directly. Changes then come back
     * through update.
     */
    public void setAdapter(AutoFormatAdapter adapter) {
        this.adapter = adapter;
        adapter.setZone(this);
        update();
    }

    public void update() {
        if (adapter == null) return;
        height = -1;
        // Old children are dropped first so that each position is added only once.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); ++i) {
            View view = adapter.getView(i);
            addView(view);
        }
    }

    private void calHeight() {
        int childCount = getChildCount();
        int l = getPaddingLeft(), t = getPaddingTop(), r = getMeasuredWidth() - getPaddingRight();
        // Margins apply on both sides, so each slot is the child's size plus double the margin.
        int vertical = adapter.getVerticalMargin() << 1;
        int horizontal = adapter.getHorizontalMargin() << 1;
        int ct = 0;
        int line = 1;
        int h = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            ct = lp.width + horizontal;
            h = lp.height + vertical;
            // For example, with a right bound of 300, the current left at 250 and a slot of 80,
            // 330 exceeds 300, so the child starts a new row at the left padding.
            if (l + ct > r) {
                // With maxLines 2, counting stops at the second wrap, so the height covers two
                // rows.
                if (line >= maxLines) break;
                l = getPaddingLeft();
                t += h;
                ++line;
            }
            l += ct;
        }
        // Adds the last child's slot height so the final row is covered. With no children h is 0,
        // so the height is just the top and bottom padding.
        height = t + getPaddingBottom() + h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an adapter, the plain FrameLayout measurement stands.
        if (adapter == null) return;
        // The height depends on the measured width, so it is recomputed on every measure.
        calHeight();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int childCount = getChildCount();
        // The right edge comes from the given bounds, not from the measured width.
        int l = getPaddingLeft(), t = getPaddingTop(), r = right - left - getPaddingRight();
        int vertical = adapter.getVerticalMargin() << 1;
        int horizontal = adapter.getHorizontalMargin() << 1;
        int w, h;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            w = lp.width + horizontal;
            h = lp.height + vertical;
            if (l + w > r) {
                l = getPaddingLeft();
                t += h;
            }
            // The child gets only its own size, and the doubled margin just widens the gap before
            // the next slot.
            child.layout(l, t, l + lp.width, t + lp.height);
            l += w;
        }
    }
}
