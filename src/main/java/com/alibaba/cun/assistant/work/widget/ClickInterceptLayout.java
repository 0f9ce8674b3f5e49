/*
 * A RelativeLayout that decides each touch by the alpha of its own rendered pixel at the touch
 * point. Where the pixel's transparency (255 minus alpha) exceeds the penetrate threshold, the
 * layout intercepts the touch; at more opaque pixels it lets the touch reach the children. The
 * drawing cache is used as the pixel source and is rebuilt on ACTION_DOWN when a draw has happened
 * since the last build. Any error during the check results in interception.
 */
package com.alibaba.cun.assistant.work.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.taobao.cun.util.Logger;

public class ClickInterceptLayout extends RelativeLayout {

    /**
     * 204 of 255, about 80 percent.
     */
    private final static int DEFAULT_PENETRATE_ALPHA = 204; // alpha: 80%

    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;

    private boolean mUseCacheMark = true;

    private boolean mBitmapCacheUpdated;

    public ClickInterceptLayout(Context context) {
        super(context);

        initialize(context);
    }

    public ClickInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public ClickInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    private void initialize(Context context) {
        setLayoutTransition(null);
    }

    /**
     * Clamps to 0..255: 255 never intercepts and 0 always intercepts.
     */
    final void setPenetrateAlpha(int alpha) {
        if (alpha > 0xff) alpha = 0xff;
        else if (alpha < 0x0) alpha = 0;

        mPenetrateAlpha = alpha;
    }

    final int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (0xff == mPenetrateAlpha)
                return false;
            else if (mPenetrateAlpha == 0)
                return true;

            int x = (int) ev.getX();
            int y = (int) ev.getY();

            if (x < 0 || y < 0) return true;

            // The cache is refreshed only on ACTION_DOWN, so later events in the same gesture read
            // the bitmap captured at its start.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }

            Bitmap bm = getDrawingCache();
            if (x > bm.getWidth() || y > bm.getHeight())
                return true;

            // Example with the default 204: a pixel with alpha 30 gives 225 > 204, so intercept;
            // alpha 100 gives 155, so the child gets the touch.
            int pixAlpha = bm.getPixel(x, y);
            Logger.i("ClickInterceptLayout", "touchAlpha: " + Color.alpha(pixAlpha));
            //获取alpha
            pixAlpha = 0xFF - Color.alpha(pixAlpha);
            //对比alpha，大于一定数值时，就拦截事件。
            Logger.i("ClickInterceptLayout", "onInterceptTouchEvent: " + (pixAlpha > mPenetrateAlpha ? "true" : "false"));

            return pixAlpha > mPenetrateAlpha;
        } catch (Throwable ignore) {
        }

        return true;
    }

    /**
     * Rebuilds on every down when cache marking is off, otherwise only after a draw. The flag is
     * cleared after the build because building the cache draws the view, which sets the flag
     * again.
     */
    private void updateBitmapCacheIfNeed() {
        if (!mUseCacheMark || mBitmapCacheUpdated) {
            destroyDrawingCache();

            buildDrawingCache();

            mBitmapCacheUpdated = false;
        }
    }

    public void setUseCacheMark(boolean useCacheMark) {
        mUseCacheMark = useCacheMark;
    }

    /**
     * Marks the cached bitmap as stale after each successful draw; if drawing throws, the flag
     * stays unchanged.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);

            mBitmapCacheUpdated = true;
        } catch (Throwable e) {
        }

    }

}
