/*
 * Builds a tiled text watermark. A bitmap with the text drawn once, tilted by 10 degrees on a
 * background color, is wrapped in a BitmapDrawable that repeats it in both directions to fill
 * whatever bounds it is given. The bitmap is made once in the constructor, so text, size and
 * colors cannot change afterwards. Every other Drawable method forwards to the inner
 * BitmapDrawable, including setBounds, so the inner drawable holds the bounds and does the
 * drawing. Builder collects text, size and colors, with defaults of 10 dp, black text and
 * transparent background, and passes them to the public constructor.
 */
package com.taobao.cun.ui.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

/**
 *
 * 自定义text为大片文字水印效果
 * 建议：样式绘制完毕后可以考虑使用{@link #setBounds(Rect)}
 *
 */
public class WatermarkDrawable extends Drawable {
    private static final String TAG = "WatermarkDrawable";

    /**
     * Holds the tile bitmap and carries the bounds, alpha, color filter and tint for this
     * drawable.
     */
    private final BitmapDrawable bitmapDrawable;

    private WatermarkDrawable(Builder builder) {
        this(builder.text, builder.textSize, builder.textColor, builder.backgroundColor);
    }

    public WatermarkDrawable(@NonNull String text, float textSize, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // An empty text is only logged; construction goes on, and the tile then holds just the
        // background.
        if (TextUtils.isEmpty(text)) {
            Logger.d(TAG, "Plz set watermark text string first!");
        }

        Bitmap bitmap = createWatermarkBitmap(text, textSize, textColor, backgroundColor);
        // No Resources are passed. setTargetDensity with the bitmap's own density keeps the tile
        // from being rescaled, so its intrinsic size matches the bitmap.
        bitmapDrawable = new BitmapDrawable(null, bitmap);
        // REPEAT on both axes makes the tile cover the full bounds instead of being stretched.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapDrawable.setTargetDensity(bitmap.getDensity());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        bitmapDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapDrawable.setColorFilter(colorFilter);
    }

    /**
     * The TargetApi annotations mark overrides whose forwarded calls exist only from the named API
     * level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return bitmapDrawable.getColorFilter();
    }

    @Override
    public int getOpacity() {
        return bitmapDrawable.getOpacity();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapDrawable.setFilterBitmap(filter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean isFilterBitmap() {
        return bitmapDrawable.isFilterBitmap();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void setAutoMirrored(boolean mirrored) {
        bitmapDrawable.setAutoMirrored(mirrored);
    }

    @Override
    public int getChangingConfigurations() {
        return bitmapDrawable.getChangingConfigurations();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(@NonNull Outline outline) {
        bitmapDrawable.getOutline(outline);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int getAlpha() {
        return bitmapDrawable.getAlpha();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTint(int tintColor) {
        bitmapDrawable.setTint(tintColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintList(ColorStateList tint) {
        bitmapDrawable.setTintList(tint);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        bitmapDrawable.setTintMode(tintMode);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // super.setBounds is not called, so getBounds() on this object keeps its earlier value;
        // the inner drawable's bounds decide where the tiles are drawn.
        bitmapDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        bitmapDrawable.setBounds(bounds);
    }
    /**
     * Size of one tile, not of the tiled area.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmapDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapDrawable.getIntrinsicHeight();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return bitmapDrawable.getPadding(padding);
    }

    private static Bitmap createWatermarkBitmap(@NonNull String text, float textSize, @ColorInt int textColor, @ColorInt int backgroundColor) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);

        // The tile is sized from the longer side of the text box, with 100 px extra width and 50
        // px extra height; for a text box 80 wide and 12 high, the tile is 180 by 130.
        final int baseSideLen = Math.max(bounds.height(), bounds.width());
        final int bottomSideLen = baseSideLen + 100; //底边
        final int rightSideLen = baseSideLen + 50; //右边

        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height of one text line measured along the tilt: the truncated top-to-bottom font height
        // divided by cos 10°, truncated again. With top -11 and bottom 3 this is 14 / 0.985,
        // giving 14.
        final int lineHeightOfText = (int)((int) Math.abs(fontMetrics.top - fontMetrics.bottom) /
                Math.cos(10 * Math.PI / 180));

        //斜边高度=底边*tan(10°)+字高
        final int heightOfHypotenuse = (int) (bottomSideLen * Math.tan(10 * Math.PI / 180)) + lineHeightOfText;

        // center the rotated text vertically in the tile
        final int offY = (rightSideLen - heightOfHypotenuse) / 2 + heightOfHypotenuse;

        // Continuing the example, the rise is 180 × tan 10° = 31 plus 14, that is 45, so offY =
        // (130 − 45) / 2 + 45 = 87. x is the tile width measured along the tilted baseline, 180 /
        // 0.985 = 182, and the text is centered at half of it, 91.
        final int x = (int) (bottomSideLen / Math.cos(10 * Math.PI / 180));
        // Baseline offset that centers the text's ascent and descent on the rotated origin line:
        // |top| / 2 − |bottom| / 2, which is 5.5 − 1.5 = 4 in the example.
        final int y = (int) (Math.abs(fontMetrics.top)/2-Math.abs(fontMetrics.bottom)/2);
        
        // ARGB_8888 keeps the background color's alpha, so the default transparent background
        // stays see-through.
        final Bitmap bitmap = Bitmap.createBitmap(bottomSideLen, rightSideLen, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(backgroundColor); //background color

        // Translate, then rotate: the tilted axis starts at the left edge offY below the top, and
        // rotate(-10) turns it counter-clockwise so the text rises to the right.
        canvas.save();
        canvas.translate(0, offY);
        canvas.rotate(-10);
        canvas.drawText(text, x / 2, y, paint);
        canvas.restore();
        return bitmap;
    }

    public static class Builder {
        private String text;
        /**
         * Default 10 dp, converted to pixels through the application context when the Builder is
         * created.
         */
        private float textSize = UIUtil.dipToPx(CunAppContext.getApplication(), 10.0F);
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.TRANSPARENT;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Set the default text size to the given value, interpreted as raw
         * pixel units.
         *
         * @param size The pixel size.
         * @return this
         */
        public Builder setTextSize(float size) {
            // With COMPLEX_UNIT_PX, applyDimension returns the size unchanged.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return this;
        }

        /**
         * Set the default text size to a given unit and value. See {@link
         * android.util.TypedValue} for the possible dimension units.
         *
         * @param unit The desired dimension unit.
         * @param size The desired size in the given units.
         * @return this
         */
        public Builder setTextSize(int unit, float size) {
            // Converts from the given unit to pixels with the application's display metrics; for
            // example, 12 sp becomes 12 × the scaled density.
            textSize = TypedValue.applyDimension(
                    unit, size, CunAppContext.getApplication().getResources().getDisplayMetrics());

            return this;
        }

        public Builder setTextColor(@ColorInt int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextColorRes(@ColorRes int res) {
            // Resolves the color resource right away against the application context.
            this.textColor = ContextCompat.getColor(CunAppContext.getApplication(), res);
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setBackgroundColorRes(@ColorRes int res) {
            this.backgroundColor = ContextCompat.getColor(CunAppContext.getApplication(), res);
            return this;
        }

        public WatermarkDrawable build() {
            // Like the constructor, this only logs for empty text and still builds the drawable.
            if (TextUtils.isEmpty(text)) {
                Logger.d(TAG, "Plz set watermark text string first!");
            }
            return new WatermarkDrawable(this);
        }
    }
}
