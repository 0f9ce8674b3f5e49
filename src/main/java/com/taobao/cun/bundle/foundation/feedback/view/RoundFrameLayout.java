/*
 * Clips both its own drawing and its children's drawing to a rounded rectangle of the current
 * size. The corner radius is 5 dp, converted to pixels once at construction.
 */
package com.taobao.cun.bundle.foundation.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.cun.ui.UIHelper;

/**
 * 将内容裁剪为圆角矩形的 FrameLayout。
 * 在部分硬件加速的系统版本上改用软件图层，以便 clipPath 生效。
 */
public class RoundFrameLayout extends FrameLayout {


    /**
     * Reused for every draw and reset each time, so no path is allocated per frame.
     */
    Path clipPath = new Path();
    /**
     * Corner radius in pixels, used for both the x and y radii.
     */
    int rx = 0;
    public RoundFrameLayout(Context context) {
        super(context);
        doInnerInit();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        doInnerInit();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInnerInit();
    }

    public void doInnerInit(){
        rx = UIHelper.dip2px(getContext(),5.0F);
    }

    public void clipCorder(Canvas canvas){
        // Below API 16 nothing is clipped, so corners stay square.
        if (Build.VERSION.SDK_INT >= 16) {
            // On API 16 and 17, a hardware-accelerated canvas makes the view switch to a software
            // layer; from API 18 the path is clipped directly.
            if (Build.VERSION.SDK_INT >= 11 && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < 18) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            clipPath.reset();
            // The rectangle is rebuilt from getWidth and getHeight on each draw, so a resize is
            // picked up without extra work.
            clipPath.addRoundRect(new RectF(0,0,getWidth(),getHeight()),rx,rx, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipCorder(canvas);
        super.onDraw(canvas);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping here as well covers child views, which onDraw alone would not reach.
        clipCorder(canvas);
        super.dispatchDraw(canvas);
    }


}
