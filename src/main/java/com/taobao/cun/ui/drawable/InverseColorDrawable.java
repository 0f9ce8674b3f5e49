/*
 * Recolors an image as a silhouette: every drawn pixel keeps its alpha but takes the single color
 * held by the paint. Construction stores a bitmap if it can get one, given directly, taken from a
 * BitmapDrawable, or rendered from a drawable with a positive intrinsic size. Failing that, it
 * stores the drawable itself, and the chosen type picks the branch in draw. Drawing puts the image
 * into an offscreen layer, then fills that layer with the paint color in SRC_IN mode, so the fill
 * survives only where the image had pixels. setInverseColor changes the color and requests a
 * redraw.
 */
package com.taobao.cun.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class InverseColorDrawable extends Drawable {
    private static final String TAG = "InverseColorDrawable";

    enum ImgType {
        BITMAP,
        DRAWABLE
    }

    /**
     * Layer save flags: matrix and clip are saved, and the layer carries full color and alpha,
     * which the SRC_IN fill needs in order to read the image's coverage.
     */
    private static final int CANVAS_LAYER_FLAG = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

    private final Bitmap mBitmap;
    private final Drawable mDrawable;

    /**
     * Intrinsic size: the bitmap's size, or in drawable mode the drawable's own intrinsic size,
     * which may be -1 when it has none.
     */
    private final int width;
    private final int height;
    private final ImgType mImgType;


    private final Paint mPaint;


    public InverseColorDrawable(@NonNull Drawable drawable) {
        this(drawable, Color.BLACK);
    }


    public InverseColorDrawable(@NonNull Drawable drawable, int color) {

        // A null result means the drawable could not be rendered at a fixed size, so it is kept
        // and drawn live within the bounds instead.
        mBitmap = convertDrawable2Bitmap(drawable);
        if (mBitmap != null) {
            mDrawable = null;
            width = mBitmap.getWidth();
            height = mBitmap.getHeight();
            mImgType = ImgType.BITMAP;
        } else {
            mDrawable = drawable;
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            mImgType = ImgType.DRAWABLE;
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
    }


    public InverseColorDrawable(@NonNull Bitmap bitmap) {
        this(bitmap, Color.BLACK);
    }


    public InverseColorDrawable(@NonNull Bitmap bitmap, int color) {
        mDrawable = null;

        mBitmap = bitmap;
        mImgType = ImgType.BITMAP;

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }


    private Bitmap convertDrawable2Bitmap(@NonNull Drawable drawable) {

        // A BitmapDrawable's bitmap is reused as is instead of being rendered into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bDrawable = (BitmapDrawable) drawable;
            return bDrawable.getBitmap();
        }


        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Drawables without a positive intrinsic size have no size to render at; returning null
        // sends the constructor to drawable mode.
        if ((intrinsicWidth > 0) && (intrinsicHeight > 0)) {
            // Non-opaque sources need an alpha channel, so they get ARGB_8888; opaque ones use
            // RGB_565.
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                    drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // As a side effect, this sets the source drawable's own bounds to its intrinsic size.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }


    public void setInverseColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mImgType == ImgType.BITMAP) {
            // The bitmap branch works at the canvas origin in the bitmap's own size and does not
            // use getBounds().
            int sc = canvas.saveLayer(0, 0, width, height, mPaint, CANVAS_LAYER_FLAG);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            // SRC_IN keeps the fill color where the layer already holds the bitmap's pixels,
            // scaled by their alpha, and drops it elsewhere.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(0, 0, width, height, mPaint);
            // The xfermode is cleared before the layer is restored and before the next draw,
            // because the same paint both composites the layer and draws the bitmap.
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);

        } else {

            // Here the drawable draws within this drawable's bounds, inside a layer, and the
            // SRC_IN fill then covers that layer only.
            mDrawable.setBounds(getBounds());
            int sc = canvas.saveLayer(new RectF(getBounds()), mPaint, CANVAS_LAYER_FLAG);
            mDrawable.draw(canvas);

            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawPaint(mPaint);
            // Same reset as in the bitmap branch, so the shared paint is back to normal
            // compositing when the layer is restored.
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);

        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //no-op
    }


    @Override
    public int getOpacity() {
        // Reports opacity from the paint alpha only: 0 is transparent, 255 opaque, otherwise
        // translucent.
        int alpha = mPaint.getAlpha();
        switch (alpha) {
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
