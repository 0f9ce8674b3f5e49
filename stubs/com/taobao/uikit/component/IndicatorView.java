/*
 * Stand-in for the UI kit's page indicator: one dot a page, the current one in the focus colour.
 */
package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor = Color.WHITE;
    private int radius = 5;
    private int index;
    private int total = 1;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusColor(int color) {
        focusColor = color;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        total = Math.max(total, index + 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < total; i++) {
            paint.setColor(i == index ? focusColor : Color.GRAY);
            canvas.drawCircle(radius + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
