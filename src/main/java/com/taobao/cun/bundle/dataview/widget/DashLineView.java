/*
 * Draws a dashed vertical line down the horizontal middle of the view, black and one pixel wide by
 * default; the colour and width setters change the shared paint and ask for a redraw.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.view.View;

import com.taobao.cun.util.UIUtil;

/**
 * 竖直虚线，数据面板各列之间的分隔线
 */
public class DashLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(1);
        int intervals = UIUtil.dipToPx(context, 3);
        // Dash and gap are both 3dp; the four-entry array repeats one on/off pair, and the phase
        // of 1 shifts where the pattern starts by one pixel.
        paint.setPathEffect(new DashPathEffect(new float[]{intervals, intervals, intervals, intervals}, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Integer division puts the line at the floor of the centre, e.g. width 5 gives x = 2.
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth() / 2, getHeight());
        canvas.drawPath(path, paint);
    }

    public final void setDashLineColor(@ColorInt int dashLineColor) {
        paint.setColor(dashLineColor);
        invalidate();
    }

    public void setDashLineWidth(float dashLineWidth) {
        paint.setStrokeWidth(dashLineWidth);
        invalidate();
    }
}
