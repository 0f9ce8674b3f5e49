/*
 * Adds zoom and pan to an ImageView, active only when its scale type is MATRIX. Pinches go through
 * a ScaleGestureDetector and drags through onTouchEvent. Both change one shared matrix, call
 * fixTranslation to keep the image edges against the view, and apply the result with
 * setImageMatrix. The scale field tracks the total zoom, which gates panning and the answer of
 * allowScrollDirection.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片。allowScrollDirection 告诉外层 ViewPager 还能向哪边翻页：
 * 0 都不能，1 只能向左，2 只能向右，3 两边都能
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    /**
     * Total zoom applied to the matrix, kept between 1 and maxZoom.
     */
    private float scale = 1f;
    private float maxZoom = 3f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is recomputed from the clamped scale so the matrix stays in range.
                // For example, at scale 2.5 with max 3 and a factor of 1.4, 3.5 clamps to 3 and
                // the matrix is scaled by 1.2.
                float newScale = Math.max(1f, Math.min(maxZoom, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** 回到原始大小 */
    public void resetScale() {
        // Resets scale and matrix together so the two stay in step.
        scale = 1f;
        matrix.reset();
        setImageMatrix(matrix);
    }

    public int allowScrollDirection() {
        RectF rect = getImageRect();
        // When not zoomed, or with no image, both directions are allowed.
        if (scale <= 1f || rect == null) {
            return 3;
        }
        // One pixel of slack absorbs float rounding at the edges.
        boolean atLeftEdge = rect.left >= -1;
        boolean atRightEdge = rect.right <= getWidth() + 1;
        // Reaching the left edge sets 2 and reaching the right edge sets 1, so both give 3.
        return (atLeftEdge ? 2 : 0) | (atRightEdge ? 1 : 0);
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Uses the matrix currently applied to the view.
        getImageMatrix().mapRect(rect);
        return rect;
    }

    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // An axis smaller than the view is centred; otherwise any gap at an edge is closed. For
        // example, with a view 1000 wide and an image 800 wide whose left is at 50, the image
        // moves by 100 - 50 = 50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other scale types keep the normal ImageView behaviour.
        if (getScaleType() != ScaleType.MATRIX) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event so it can track pinches.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging pans only while zoomed and while no pinch is in progress.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated on every move so each step pans by the distance since the previous
                // event.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
