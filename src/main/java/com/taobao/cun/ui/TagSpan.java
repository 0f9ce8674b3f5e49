/*
 * Renders a character range as a tag: getSize reserves the measured text width plus PADDING on
 * each side, and draw fills and/or outlines a rounded rectangle of that same width before
 * centering the text inside it. Color.WHITE serves as the "not set" value for the border and
 * background colors, so a white background or border is never painted.
 */
package com.taobao.cun.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a span of text as a tag with optional background and rounded border.
 */
public class TagSpan extends ReplacementSpan {

    /**
     * Horizontal inset in pixels added on each side of the text; also the default corner radius on
     * both axes.
     */
    static final int PADDING = 2;

    private int borderColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.WHITE;

    private int rx = PADDING;
    private int ry = PADDING;

    public TagSpan(int borderColor, int textColor) {
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    public TagSpan(int borderColor,int backgroundColor, int textColor) {
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public void setCornersRadius(int rx, int ry) {
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width reported to layout, matching the rectangle draw builds; e.g. text measuring 40.4
        // px rounds to 40, plus 2 * 2 gives 44.
        return Math.round(measureText(paint, text, start, end)) + PADDING * 2;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        final float width = measureText(paint, text, start, end);

        // The two-argument constructor leaves the background at WHITE, so tags made with it get no
        // fill.
        if (backgroundColor != Color.WHITE) {
            final RectF rect = new RectF(x, top, x + width + PADDING * 2, bottom);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, rx, ry, paint);
        }

        if (borderColor != Color.WHITE) {
            final RectF rect = new RectF(x, top, x + width + PADDING * 2, bottom);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, rx, ry, paint);
        }

        // Text shrinks to 90% of the current size and is centered at x + PADDING + width / 2, the
        // middle of the rectangle; these settings are written onto the paint the caller supplied.
        paint.setTextSize(paint.getTextSize()*0.9f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + width / 2 + PADDING, y, paint);
    }
}
