/*
 * Draws a drawable divider below every item of a vertical list except the last. Its height is
 * reserved as a bottom offset, and it is inset horizontally by the margin rect.
 */
package com.taobao.cun.ui.recycleview.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直线性列表的分割线：画在相邻两项之间，左右按 margin 缩进（null 即不缩进）
 */
public class LinearMarginDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect margin;
    private final Drawable divider;

    public LinearMarginDividerItemDecoration(@Nullable Rect margin, @Nullable Drawable divider) {
        this.margin = margin == null ? new Rect() : margin;
        this.divider = divider;
    }

    /**
     * A drawable without an intrinsic height, such as a ColorDrawable that reports -1, still gives
     * a 1 px line; no divider means no space.
     */
    private int dividerHeight() {
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the last adapter item gets no gap: with 10 items, positions 0 to 8 get the divider
        // height below them.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? dividerHeight() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + margin.left;
        int right = parent.getWidth() - parent.getPaddingRight() - margin.right;
        // The last attached child is skipped, and each divider starts at its child's bottom edge,
        // inside the gap getItemOffsets left.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);
        }
    }
}
