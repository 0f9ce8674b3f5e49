/*
 * Wraps another drawable and draws it cropped to the largest circle centred in its bounds.
 * setBounds renders the wrapped drawable into a bitmap snapshot and rebuilds the circle path, and
 * draw composites that snapshot into an offscreen layer, keeping only the pixels inside the
 * circle. Alpha, colour filter and opacity calls are forwarded to the wrapped drawable.
 */
package com.taobao.cun.bundle.business.ann.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * 圆形图片
 */
public class CircleDrawable extends Drawable {

    /**
     * Shared by the layer, the snapshot and the mask; the opaque black fill makes the whole circle
     * count as kept area for the DST_IN step.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @NonNull
    private final Drawable originalDrawable;

    public CircleDrawable(@NonNull Drawable originalDrawable) {
        this.originalDrawable = originalDrawable;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Layer flags for saveLayer, including an alpha channel and clipping to the layer bounds, so
     * the mask can make pixels transparent inside the layer only.
     */
    private static final int CANVAS_LAYER_FLAG = Canvas.MATRIX_SAVE_FLAG
            | Canvas.CLIP_SAVE_FLAG
            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
            | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

    /**
     * Snapshot of the wrapped drawable at the current bounds size, replaced on every setBounds.
     */
    private Bitmap originalBitmap = null;

    /**
     * Circle in canvas coordinates, already offset by the bounds' left and top.
     */
    private final Path circlePath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (originalBitmap != null) {
            Rect rect = getBounds();
            // Offscreen layer, so DST_IN clears only the snapshot and not what the canvas already
            // held.
            int saveCount = canvas.saveLayer(
                    new RectF(rect), mPaint, CANVAS_LAYER_FLAG);
            canvas.drawBitmap(originalBitmap, rect.left, rect.top, mPaint);
            // DST_IN keeps the snapshot only where the circle is drawn, so corners outside it
            // become transparent.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(circlePath, mPaint);
            // Cleared so the next drawBitmap blends normally instead of masking.
            mPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            // Until setBounds() has run with non-empty bounds, there is no snapshot, so the wrapped
            // drawable is drawn as is, without the circle.
            originalDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        originalDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        originalDrawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return originalDrawable.getOpacity();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Rect rect = new Rect(left, top, right, bottom);
        originalDrawable.setBounds(rect);
        // The old snapshot is recycled before a new one replaces it.
        if (originalBitmap != null) {
            if (!originalBitmap.isRecycled()) {
                originalBitmap.recycle();
            }
        }
        // Bitmap.createBitmap throws on zero width or height, so empty bounds get no snapshot.
        originalBitmap = rect.isEmpty() ? null : createBitmap(rect.width(), rect.height());
        circlePath.reset();
        // Example: bounds 100x60 give diameter 60, xStart 20, yStart 0, so the circle spans
        // (20,0)-(80,60) before the offset.
        int width = rect.width(), height = rect.height(), diameter = Math.min(width, height);
        int xStart = (width - diameter) / 2;
        int yStart = (height - diameter) / 2;
        circlePath.addArc(new RectF(xStart, yStart, xStart + diameter, yStart + diameter), 0, 360);
        circlePath.offset(rect.left, rect.top);
        invalidateSelf();
    }

    /**
     * Draws the wrapped drawable at the origin into a new ARGB_8888 bitmap, then puts back its
     * earlier bounds so it keeps the bounds setBounds gave it.
     */
    private Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = originalDrawable.getBounds();
        originalDrawable.setBounds(0, 0, width, height);
        originalDrawable.draw(canvas);
        originalDrawable.setBounds(rect);
        return bitmap;
    }
}
