/*
 * Draws a white disc split into four quarter segments around a hollow centre. Each onDraw pass
 * recomputes the centre and outer radius from the current view size. It then paints the full disc
 * first and erases a centre hole and a horizontal and a vertical band with CLEAR paint. The
 * erasing steps must come after the disc, or there would be nothing for them to remove.
 */
package com.alibaba.cun.assistant.module.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleMenuView extends View {

    /**
     * Replaced in every onDraw by half the view width, so this initial 82dp value is never the one
     * that gets drawn.
     */
    private float radius = dip2px(82);//外圆半径
    /**
     * Fixed 24dp radius of the hole erased at the centre, independent of the view size.
     */
    private float circleRadius = dip2px(24);//中心圆半径
    private float centerX = 0;//中心点X
    private float centerY = 0;//中心点Y
    private float startAngele = 0;//开始角度
    private float sweepAngle = 90;//角度

    public CircleMenuView(Context context) {
        super(context);
        init();
    }

    public CircleMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The hardware layer gives the view its own offscreen buffer, so CLEAR erases pixels to
     * transparent inside this view instead of wiping what lies beneath it in the window.
     */
    private void init() {
        bringToFront();
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width sets the radius, so a view shorter than it is wide gets its disc cut off
        // at the top and bottom; a 165px-wide view gets radius 82 because of integer division.
        centerX = (float) (getRight() - getLeft()) / 2;
        centerY = (float) (getBottom() - getTop()) / 2;
        radius = getWidth() / 2;
        drawBigCircle(canvas);
        drawCircle(canvas);
        drawTransparentLine(canvas);
    }

    /**
     * 中心圆
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, circleRadius, paint);
    }

    /**
     * 透明修饰线
     *
     * @param canvas
     */
    private void drawTransparentLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Each band is 8dp thick (4dp on each side of the centre line) and spans the full
        // diameter, so together they cut the disc into four separated quarters.
        Rect horizontalRect = new Rect(((int) (centerX - radius)), ((int) (centerY - dip2px(4))),
                ((int) (centerX + radius)), ((int) (centerY + dip2px(4))));
        Rect verticalRect = new Rect(((int) (centerX - dip2px(4))), ((int) (centerY - radius)),
                ((int) (centerX + dip2px(4))), ((int) (centerY + radius)));
        canvas.drawRect(horizontalRect,paint);
        canvas.drawRect(verticalRect,paint);
    }

    /**
     * 白色外圆
     *
     * @param canvas
     */
    private void drawBigCircle(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * The result is truncated toward zero; at density 2.75, 82dp gives 225.5, which becomes 225px.
     */
    protected int dip2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
