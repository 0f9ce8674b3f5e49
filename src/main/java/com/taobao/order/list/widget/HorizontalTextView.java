/*
 * A centered text view that, after drawing its text, paints up to two bars in one shared color: a
 * two-dp band along the bottom and a one-dp bar at the right edge spanning the middle half of the
 * height. Each setter invalidates so the change shows on the next draw.
 */
package com.taobao.order.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A tab label that can draw a line under its text (the selected tab) and one at its right edge.
 */
public class HorizontalTextView extends TextView {

    private final Paint paint = new Paint();
    private boolean horizontalLine;
    private boolean verticalLine;

    public HorizontalTextView(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
    }

    public void setIsHorizontalLine(boolean show) {
        horizontalLine = show;
        invalidate();
    }

    public void setIsVerticalLine(boolean show) {
        verticalLine = show;
        invalidate();
    }

    public void setHorizontalLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (horizontalLine) {
            // With density 3 on a 120 px tall view, the band covers y 114 to 120, and the right
            // bar y 30 to 90.
            canvas.drawRect(0, getHeight() - 2 * density, getWidth(), getHeight(), paint);
        }
        if (verticalLine) {
            canvas.drawRect(getWidth() - density, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, paint);
        }
    }
}
