/*
 * Built only through its Builder, which resolves colours and the text size to pixels against the
 * application context. draw then fills the bounds with the background colour and tiles the text
 * over a grid rotated about the centre. The paint carries the text colour, size, alpha and colour
 * filter, so setAlpha and setColorFilter change only the text, not the background.
 */
package com.taobao.cun.bundle.foundation.cunweex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.taobao.cun.CunAppContext;

/**
 * A page's watermark: its background colour with the text repeated across it, slanted.
 */
public class WeexWatermarkDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int backgroundColor;

    private WeexWatermarkDrawable(String text, int textColor, float textSizePx, int backgroundColor) {
        // A null text is stored as empty, so measureText and drawText never receive null.
        this.text = text == null ? "" : text;
        this.backgroundColor = backgroundColor;
        paint.setColor(textColor);
        paint.setTextSize(textSizePx);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawColor(backgroundColor);
        // Tile step: the text width (at least 1 px) plus four text sizes across, and six text
        // sizes down; e.g. a 24 px size and 100 px text give 196 px by 144 px.
        float w = Math.max(1f, paint.measureText(text)) + paint.getTextSize() * 4;
        float h = paint.getTextSize() * 6;
        canvas.save();
        canvas.rotate(-20, b.centerX(), b.centerY());
        // The loops run from the centre minus the diagonal to the centre plus it, so the rotated
        // grid still reaches every corner of the bounds.
        int d = (int) Math.hypot(b.width(), b.height());
        for (float y = b.centerY() - d; y < b.centerY() + d; y += h) {
            for (float x = b.centerX() - d; x < b.centerX() + d; x += w) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private String text;
        /**
         * Black at alpha 0x14 of 0xFF, so the text is faint. The background stays 0, which is
         * transparent, unless it is set.
         */
        private int textColor = 0x14000000;
        private int backgroundColor;
        private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        private float textSize = 12;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setTextColorRes(int colorRes) {
            return setTextColor(ContextCompat.getColor(CunAppContext.getApplication(), colorRes));
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setBackgroundColorRes(int colorRes) {
            return setBackgroundColor(ContextCompat.getColor(CunAppContext.getApplication(), colorRes));
        }

        public Builder setTextSize(int unit, float size) {
            textSizeUnit = unit;
            textSize = size;
            return this;
        }

        public WeexWatermarkDrawable build() {
            // The size is converted to pixels with the app's display metrics; e.g. the default 12
            // sp at a scaled density of 2 gives 24 px.
            float px = TypedValue.applyDimension(textSizeUnit, textSize,
                    CunAppContext.getApplication().getResources().getDisplayMetrics());
            return new WeexWatermarkDrawable(text, textColor, px, backgroundColor);
        }
    }
}
