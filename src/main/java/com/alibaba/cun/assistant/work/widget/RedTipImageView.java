/*
 * Draws a numbered badge over the image's top-right corner whenever a positive count is set. init
 * fixes both paints and takes the circle radius from the right padding. setNum stores the count
 * and forces a redraw, and onDraw paints the circle and then the text in it, with size and
 * position set by how many digits the count has.
 */
package com.alibaba.cun.assistant.work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角带有小红点的ImageView
 */
public class RedTipImageView extends ImageView {
    private Paint paint;
    private Paint textPaint;
    private float radius;
    private float textSize;

    private int num = 0;

    public RedTipImageView(Context context) {
        super(context);
        init();
    }

    public RedTipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffff8f33);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        // The radius is read once, at construction, from the right padding, so later padding
        // changes do not resize the badge.
        radius = getPaddingRight();
    }


    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            
            // One digit gets text 5 px larger than the radius: with radius 10, a single digit is
            // drawn at 15 px and "12" at 10 px.
            textSize = num < 10 ? radius + 5 : radius;

            // The circle touches the top and right edges; with radius 10 its centre is (width -
            // 10, 10).
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
            textPaint.setTextSize(textSize);

            float x;

            // Wider text is shifted further left to sit roughly centred: one digit by a quarter of
            // the text size, two digits by half, and "99+" by two thirds.
            if (num < 10) {
                x = getWidth() - radius - textSize / 4;
            } else if (num < 100) {
                x = getWidth() - radius - textSize / 2;
            } else {
                x = getWidth() - radius - (textSize / 3 * 2);
            }

            // Counts of 99 and above show "99+". The baseline sits a third of the text size below
            // the circle centre, so with radius 10 one digit lands at y = 15.
            canvas.drawText("" + (num < 99 ? num : "99+"), x, radius + (textSize / 3), textPaint);
        }
    }
}
