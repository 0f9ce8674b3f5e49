/*
 * Draws one horizontal dashed line across the vertical middle of the view. Stroke width and color
 * come from XML attributes, falling back to 1 pixel and opaque black, and are set on a single
 * Paint in the constructor. The setters later change that paint and request a redraw.
 * onSizeChanged records the view size, and onDraw uses it to rebuild a reused Path on each frame.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.util.UIUtil;

/**
 * 水平虚线
 */

public class HorizontalDashLineView extends View {

    /**
     * Kept only so init can convert the dash length from dp to pixels.
     */
    private final Context context;
    private Paint paint;
    /**
     * initAttr overwrites these with the XML values, or with its own fallbacks of the same values.
     */
    private float dashLineWidth = 1;
    private int dashLineColor = 0xFF000000;
    private Path path;
    /**
     * Both are zero until the first layout, so a draw before then strokes a zero-length path.
     */
    private int width, height;

    public HorizontalDashLineView(Context context) {
        this(context, null);
    }

    public HorizontalDashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttr must run before init, because init copies the width and color into the paint.
     */
    public HorizontalDashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cun_dataview_HorizontalDashLineView);
        dashLineWidth = typedArray.getDimension(R.styleable.cun_dataview_HorizontalDashLineView_cun_dataview_hdlv_lineWidth, 1);
        dashLineColor = typedArray.getColor(R.styleable.cun_dataview_HorizontalDashLineView_cun_dataview_hdlv_lineColor, 0xFF000000);
        typedArray.recycle();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashLineColor);
        paint.setStrokeWidth(dashLineWidth);
        // Dashes and gaps are both 3 dp; the four entries repeat one on/off pair, and the phase of
        // 1 shifts the start of the pattern by one pixel.
        int intervals = UIUtil.dipToPx(context, 3);
        DashPathEffect effects = new DashPathEffect(new float[]{intervals, intervals, intervals, intervals}, 1);
        paint.setPathEffect(effects);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Integer division places the line, so a height of 5 draws it at y = 2.
        path.moveTo(0, height / 2);
        path.lineTo(width, height / 2);
        canvas.drawPath(path, paint);
    }

    /**
     * Changes the paint directly and invalidates, so the new color shows on the next draw without
     * rebuilding the paint.
     */
    public final void setDashLineColor(@ColorInt int dashLineColor) {
        this.dashLineColor = dashLineColor;
        paint.setColor(this.dashLineColor);
        invalidate();
    }

    public void setDashLineWidth(float dashLineWidth) {
        this.dashLineWidth = dashLineWidth;
        paint.setStrokeWidth(this.dashLineWidth);
        invalidate();
    }

}
