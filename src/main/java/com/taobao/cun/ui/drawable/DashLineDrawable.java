/*
 * Draws a single straight dashed line through the middle of its bounds, horizontal or vertical as
 * fixed at construction. setDash configures the shared Paint with the dash pattern, stroke width
 * and color. setBounds rebuilds the Path as a line across the new bounds, and draw only strokes
 * that Path. So setDash should be called before the line is shown, or it is stroked without dashes
 * at the Paint's default width. The stroke width and the padding also give the intrinsic size
 * across the line.
 */
package com.taobao.cun.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * 制作一条虚线
 */

public class DashLineDrawable extends Drawable {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;


    /**
     * HORIZONTAL or VERTICAL. Any other value leaves the path empty in setBounds, so nothing is
     * drawn, and both intrinsic sizes fall back to the superclass.
     */
    private final int mOrientation;

    private final Paint mPaint;
    private final Path mPath;

    /**
     * Stroke width kept from setDash; it is the line's thickness and feeds the intrinsic size
     * across the line.
     */
    private float mDashWidth;

    private final Rect mPaddingRect;

    public DashLineDrawable() {
        this(HORIZONTAL);
    }

    public DashLineDrawable(int orientation) {

        mOrientation = orientation;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        mPath = new Path();

        mPaddingRect = new Rect();
    }

    /**
     *
     * @param dashArray a non-null array of intervals of on/off dashes
     * @param dashWidth stroke width of the line
     * @param color color of the line
     */
    public void setDash(float[] dashArray, int dashWidth, int color) {
        // Dash intervals alternate on and off lengths, so an odd or empty array is rejected; for
        // example {6, 4} draws 6 px dashes separated by 4 px gaps.
        if (dashArray == null || dashArray.length == 0 || dashArray.length % 2 != 0) {
            throw new IllegalArgumentException("the argument intervals array's length must be a even number!");
        }

        DashPathEffect pathEffect = new DashPathEffect(dashArray, 0);
        mPaint.setPathEffect(pathEffect);
        mPaint.setStrokeWidth(dashWidth);
        mPaint.setColor(color);

        mDashWidth = dashWidth;
    }

    /**
     * Copies the rectangle, so later changes to the caller's Rect do not affect this drawable;
     * getPadding reports these values back.
     */
    public boolean setPadding(@NonNull Rect padding) {
        mPaddingRect.set(padding);
        return true;
    }


    @Override
    public boolean getPadding(@NonNull Rect padding) {
        padding.set(mPaddingRect);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        if (mOrientation == HORIZONTAL) {
            return super.getIntrinsicWidth();
        } else if (mOrientation == VERTICAL) {
            return mPaddingRect.left + ((int) mDashWidth) + mPaddingRect.right;
        } else {
            return super.getIntrinsicWidth();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (mOrientation == HORIZONTAL) {
            // Only the thickness is intrinsic for a horizontal line, because its length follows
            // the bounds. For example, top padding 2, stroke 4 and bottom padding 3 give 9.
            return mPaddingRect.top + ((int) mDashWidth) + mPaddingRect.bottom;
        } else if (mOrientation == VERTICAL) {
            return super.getIntrinsicHeight();
        } else {
            return super.getIntrinsicHeight();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity follows the paint alpha only, which both setColor in setDash and setAlpha
        // change: 0 is transparent, 255 opaque, anything between translucent.
        int alpha = mPaint.getAlpha();
        switch (alpha) {
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // drop the line of the previous bounds
        mPath.reset();
        if (mOrientation == HORIZONTAL) {
            // The line runs from left to right through the vertical midpoint of the bounds; for
            // top 10 and bottom 30, y is 10 + 20 / 2 = 20.
            float y = bottom - top;
            float startY = top + y / 2;
            mPath.moveTo(left, startY);
            mPath.lineTo(right, startY);

        } else if (mOrientation == VERTICAL) {
            // Same as the horizontal case along x: the line runs from top to bottom at the
            // horizontal center of the bounds.
            float x = right - left;
            float startX = left + x / 2;
            mPath.moveTo(startX, top);
            mPath.lineTo(startX, bottom);

        }
    }

}
