/*
 * Draws a dark translucent mask over its whole area and cuts a clear, centred window into it to
 * show the crop region. setCropRect fits that window to a height-to-width ratio inside the view,
 * stores its bounds and redraws. The getters expose those bounds so the camera screen can map them
 * onto the captured photo. Until setCropRect has run, only the mask is drawn.
 */
package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CunCameraCropView extends View {
    /**
     * Crop bounds in this view's pixels; all stay zero until setCropRect runs.
     */
    int cropWidth;
    int cropHeight;
    int cropLeft;
    int cropRight;
    int cropTop;
    int cropBottom;

    public CunCameraCropView(Context context) {
        super(context);
        init();
    }

    public CunCameraCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CunCameraCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CunCameraCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the mask is painted first and the cleared rectangle then cuts through it.
        drawMaskRect(canvas);
        drawTransParentRect(canvas);
    }

    private void init() {
        // bringToFront raises the view above its siblings, and setWillNotDraw(false) makes sure
        // onDraw is called. The hardware layer gives the view its own buffer, so the CLEAR mode
        // erases only the mask pixels in that buffer.
        bringToFront();
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void drawMaskRect(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int mWindowWidth = getWidth();
        int mWindowHeight = getHeight();
        Log.d("CunTransParentView", "width: " + mWindowWidth + " height: " + mWindowHeight);
        paint.setColor(Color.parseColor("#c8000000"));

        Rect rect = new Rect(0, 0, mWindowWidth, mWindowHeight);
        canvas.drawRect(rect, paint);

    }

    private void drawTransParentRect(Canvas canvas) {
        // Skips the cut-out before setCropRect has set a size, leaving a fully masked view.
        if (cropWidth == 0 || cropHeight == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Log.d("CunTransParentView", "cropLeft: " + cropLeft + " cropTop: " + cropTop + "cropRight: " + cropRight
            + " cropBottom: " + cropBottom);
        Rect rect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        canvas.drawRect(rect, paint);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 16dp at density 2.75 gives
        // 44.5, which becomes 44.
        return (int)(dpValue * scale + 0.5f);
    }

    public void setCropRect(float widthRate, float heightRate, boolean isSquare) {
        // Compares the box's height-to-width ratio with the view's. A box relatively taller than
        // the view fills the height; otherwise it fills the width. Example: a 1080x1600 view
        // (1.48) with rates 3:4 (1.33) gives width 1080 and height 1440, so top is 80 and bottom
        // is 1520.
        float mViewRectHeightWidthRate = (float)getHeight() / getWidth();
        float mRectHeightWidthRate = heightRate / widthRate;
        if (mRectHeightWidthRate >= mViewRectHeightWidthRate) {
            cropHeight = getHeight();
            cropWidth = (int)(cropHeight / mRectHeightWidthRate);
        } else {
            cropWidth = getWidth();
            cropHeight = (int)(cropWidth * mRectHeightWidthRate);
        }
        if (isSquare) {
            // Square mode overrides the computed height with the width, kept within the view height.
            cropWidth = Math.min(cropWidth, getHeight());
            cropHeight = cropWidth;
        }

        // The box is centred, and negative offsets are clamped to zero.
        cropLeft = (getWidth() - cropWidth) / 2;
        cropLeft = cropLeft < 0 ? 0 : cropLeft;

        cropRight = cropLeft + cropWidth;
        cropRight = cropRight < 0 ? 0 : cropRight;

        cropTop = (getHeight() - cropHeight) / 2;
        cropTop = cropTop < 0 ? 0 : cropTop;

        cropBottom = cropTop + cropHeight;
        invalidate();
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropRight() {
        return cropRight;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getCropBottom() {
        return cropBottom;
    }
}
