/*
 * Draws a 270-degree arc centred in the view. Once spin is called, each draw takes its start angle
 * from the clock and schedules the next frame, so the arc turns about once per second.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的进度：一段圆弧绕圆心旋转，spin 后一直转
 */
public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleRadius;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(UIHelper.dip2px(context, 3));
        circleRadius = UIHelper.dip2px(context, 20);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barPaint.getStrokeWidth() / 2;
        // The radius is the smaller of circleRadius and half the shorter side, less half the
        // stroke width so the stroke stays inside the view.
        float radius = Math.min(circleRadius, Math.min(getWidth(), getHeight()) / 2f) - half;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
            getHeight() / 2f + radius);
        // For example, 250 ms into the current second gives a start of 90 degrees.
        float start = spinning ? (SystemClock.uptimeMillis() % 1000) * 360 / 1000f : 0;
        canvas.drawArc(oval, start, 270, false, barPaint);
        // New frames are requested only while spinning and visible.
        if (spinning && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
