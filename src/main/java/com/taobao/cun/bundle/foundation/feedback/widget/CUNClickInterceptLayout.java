/*
 * Decides for each touch whether this layout takes the event by reading the alpha of its own
 * drawing cache at the touch point. The pixel's transparency is 255 minus its alpha, and the event
 * is intercepted when that transparency exceeds the threshold. Touches over mostly transparent
 * pixels are therefore consumed here, and touches over opaque content pass to the children. The
 * cache is rebuilt on ACTION_DOWN if a draw has happened since the last rebuild. Any error during
 * the check leads to interception.
 */
package com.taobao.cun.bundle.foundation.feedback.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.taobao.cun.util.Logger;

@SuppressLint("NewApi")
public class CUNClickInterceptLayout extends RelativeLayout {

    /**
     * On the 0 to 255 scale; with 204, pixels whose alpha is below 51 are intercepted.
     */
    private static final int DEFAULT_PENETRATE_ALPHA = 204;

    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
    /**
     * Set after each successful dispatchDraw and cleared once the cache is rebuilt.
     */
    private boolean mBitmapCacheUpdated;
    /**
     * When false, the cache is rebuilt on every ACTION_DOWN, whether or not a draw has happened.
     */
    private boolean mUseCacheMark = true;

    public CUNClickInterceptLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CUNClickInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CUNClickInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {

        // Disables animated layout changes for this container.
        setLayoutTransition(null);

    }

    /**
     * Clamps to 0 to 255; for example, 300 becomes 255 and -5 becomes 0.
     */
    final void setPenetrateAlpha(int alpha) {
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        mPenetrateAlpha = alpha;
    }

    final int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            // 255 hands every event to the children and 0 takes every event, without reading any
            // pixel.
            if (0xff == mPenetrateAlpha) {
                return false;
            } else if (mPenetrateAlpha == 0) {
                return true;
            }

            // 获取当前触摸焦点的像素

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            // Negative coordinates are intercepted.
            if (x < 0 || y < 0) {
                return true;
            }

            // The cache is refreshed only on a down event, so the moves and the up of the same
            // gesture read the same bitmap.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }

            Bitmap cache = getDrawingCache();

            // A coordinate equal to the width or height passes this check, but getPixel then
            // throws and the catch also intercepts.
            if (x > cache.getWidth() || y > cache.getHeight()) {
                return true;
            }

            int touchPixel = cache.getPixel(x, y);
            int touchAlpha = Color.alpha(touchPixel);
            Logger.i("ClickInterceptLayout", "touchAlpha: " + touchAlpha);
            // Turns alpha into transparency, so 255 means fully clear.
            touchAlpha = 255 - touchAlpha;

            // 根据透明度阈值判断是否拦截该事件
            Logger.i("ClickInterceptLayout",
                    "onInterceptTouchEvent: " + ((touchAlpha > mPenetrateAlpha) ? "true" : "false"));

            // With the default 204, alpha 40 gives 215, which is intercepted, while alpha 100
            // gives 155, which goes to the children.
            return (touchAlpha > mPenetrateAlpha);
        } catch (Throwable e) {
            // Any failure, such as a missing cache, makes this layout take the event.
            return true;
        }
    }

    private void updateBitmapCacheIfNeed() {
        // Rebuilds only when caching is off or a draw has happened since the last rebuild.
        if (!mUseCacheMark || mBitmapCacheUpdated) {
            this.destroyDrawingCache();
            this.buildDrawingCache();
            mBitmapCacheUpdated = false;
        }
    }

    public void setUseCacheMark(boolean use) {
        this.mUseCacheMark = use;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Set only if drawing completed; if drawing throws, the error is swallowed and the
            // flag keeps its previous value.
            mBitmapCacheUpdated = true;
        } catch (Throwable e) {
            // ignore
        }
    }
}
