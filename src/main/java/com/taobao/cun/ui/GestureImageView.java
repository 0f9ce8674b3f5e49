/*
 * Draws a bitmap through a Matrix that the user can pan with one finger and pinch-zoom with two,
 * and treats a short tap as a click. calcScale runs lazily from onMeasure and onDraw once both the
 * bitmap and a non-zero size exist. It fits the bitmap inside the view and sets the zoom range to
 * 1x to 2x of that fit scale. setBitmap and onSizeChanged clear hasCalcScale so the fit is
 * recomputed. Every gesture step restores savedMatrix, applies the total change since the gesture
 * began, then applyTranslate centers or pins the edges; onDraw draws only this bitmap.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	static final int NONE = 0; // 初始状态
	static final int DRAG = 1; // 拖动
	static final int ZOOM = 2; // 缩放
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Correction computed afresh by each applyTranslate call.
	 */
	PointF offset = new PointF();// 换算后的游标偏移。游标偏移的计算都是基于屏幕大小，而不是图片显示的大小的。
	float[] temp = new float[9];
	
	RectF bitmapRect = new RectF();// 对应原始图片绘制完成时的矩形
	RectF matrixRect = new RectF();// 对应matrix应用后的矩形
	RectF screenRect = new RectF();// 对应屏幕矩形

	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger distance when the pinch began; each zoom step divides by it.
	 */
	float oldDist = 1f;

	private Bitmap bitmap;
	private boolean hasCalcScale = false;

	/**
	 * Defaults only, replaced by fit-based values in calcScale.
	 */
	private float minScale = 1.0f;
	private float maxScale = 2.0f;

	int mode = NONE; // 当前模式
	/**
	 * Cleared as soon as a second finger comes down, so a pinch can never count as a click.
	 */
	boolean maybeClick;

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public GestureImageView(Context context, AttributeSet attrs, int styleId) {
		super(context, attrs, styleId);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Implement the touch gestures<br/>
	 * 1. drag 2. multipoint zoom 3. click
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false with no bitmap, so the touches are not consumed.
		if (bitmap == null) {
			return false;
		}
		boolean consued = true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			maybeClick = true;
			// Snapshot at gesture start; MOVE rebuilds from it with the total offset from start,
			// so rounding does not build up across events.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() > 1) {
				maybeClick = false;
				oldDist = spacing(event);
				// 如果连续两点距离大于10，则判定为多点模式
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap means the finger lifted within 8 px of the down point on both axes.
			if (maybeClick && Math.abs(event.getX() - start.x) < 8 
					&& Math.abs(event.getY() - start.y) < 8) {
				performClick();
			}
		// ACTION_UP falls through to here, so both UP cases end the current mode.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves that report exactly the down position change nothing and are skipped.
			if (event.getX() == start.x && event.getY() == start.y) {
				break;
			}
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				matrix.postTranslate(dx, dy);
				// Returns false when the image cannot pan further in the drag direction or is
				// narrower than the view, so onTouchEvent reports the event as not consumed.
				consued = applyTranslate(dx > 0);
			} else if (mode == ZOOM) {
				if (event.getPointerCount() > 1) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Ratio to the distance at gesture start, for example 300 / 200 gives 1.5
						// applied to the saved matrix.
						float scale = newDist / oldDist;
						applyZoom(scale);
					}
				}
			}
			break;
		}
		invalidate();
		return consued;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 缩放
	 * @param scale 期望的缩放倍数
	 */
	private void applyZoom(float scale) {
		// temp[0] is the matrix X scale, which equals the current zoom because only uniform scales
		// and translations are applied.
		matrix.getValues(temp);
		// Guards the divisions below against zero.
		if(temp[0]==0.0f){
			temp[0]=1.0f;
		}
		// Limits the final zoom to the range: at a current 1.0 with a requested 3 and a max of 2,
		// scale becomes 2.
		if (temp[0] * scale < minScale) {
			scale = minScale / temp[0];
		} else if (temp[0] * scale > maxScale) {
			scale = maxScale / temp[0];
		}
		
		// Zooms around the pinch midpoint captured on POINTER_DOWN.
		matrix.postScale(scale, scale, mid.x, mid.y);
		applyTranslate();
	}

	/**
	 * 将图片游标偏移到适合的位置
	 */
	protected boolean applyTranslate() {
		boolean isSmaller = false;
		offset.set(0,0);
		
		matrixRect.set(bitmapRect);
		matrix.mapRect(matrixRect);
		int fw = (int)matrixRect.width();
		int fh = (int)matrixRect.height();
		
		if (getWidth() > fw) {// 小于屏幕宽，居中绘制。
			isSmaller=true;
			// Centers horizontally: with a view 1080 wide, an image 800 wide and left at 50, the
			// offset is 140 - 50 = 90, moving left to 140.
			offset.x= ((getWidth() - fw) >> 1) - matrixRect.left;
		}else if(matrixRect.left>0) {// 如果超出左侧，重新设置左侧。
			offset.x= -matrixRect.left;
		}else if(matrixRect.right<getWidth()){// 如果超出右侧，重新设置右侧。
			offset.x = getWidth()-matrixRect.right;
		}
		
		if (getHeight() > fh) {
			offset.y = ((getHeight() - fh) >> 1)-matrixRect.top;
		}else if(matrixRect.top>0){// 如果超出上边，重新设置上边。
			offset.y = -matrixRect.top;
		}else if(matrixRect.bottom<getHeight()){// 如果超出底边，重新设置底边。
			offset.y = getHeight()-matrixRect.bottom;
		}
		
		matrix.postTranslate(offset.x, offset.y);
		// True when the image is at least as wide as the view; the height does not affect the
		// result.
		return !isSmaller;
	}
	/**
	 * isLeftDirect is true when the finger moved right. The result is true only if, after
	 * clamping, the image still extends past the edge it is moving toward.
	 */
	protected boolean applyTranslate(boolean isLeftDirect) {
		boolean result=applyTranslate();
		if(result){
			if(isLeftDirect){
				return matrixRect.left<0;
			}else{
				return matrixRect.right>getWidth();
			}
		}
		return false;
	}
	/**
	 * Runs once per reset of hasCalcScale, and only when a bitmap and a non-zero view size exist.
	 */
	private void calcScale() {
		if (hasCalcScale) {
			return;
		}
		if (bitmap == null) {
			return;
		}
		int vw = getWidth();
		int vh = getHeight();
		if(vw==0||vh==0){
			return;
		}
		hasCalcScale = true;

		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		float scaleW = (getWidth() + 0f) / bw;
		float scaleH = (getHeight() + 0f) / bh;
		// Fits the whole bitmap inside the view: a 1080x1920 view with a 2160x1000 bitmap gives
		// 0.5 and 1.92, so the fit is 0.5 with min 0.5 and max 1.0.
		float fitScale = Math.min(scaleW, scaleH);
		minScale = fitScale * 1.0f;
		maxScale = fitScale * 2.0f;
		if (fitScale > 1.0f && minScale < 1.0f) {
			fitScale = 1.0f;
		}
		bitmapRect.set(0, 0, bw, bh);
		screenRect.set(0, 0, vw, vh);
		screenRect.inset(-5f, -5f);
		matrix.setScale(fitScale, fitScale);
		applyTranslate();
	}
	/**
	 * With the bitmap cleared, onDraw draws nothing and touches are ignored until setBitmap is
	 * called.
	 */
	public void reset(){
		bitmap = null;
		hasCalcScale = false;
		matrix.reset();
		savedMatrix.reset();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		calcScale();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size, so the matrix restarts from identity and calcScale
		// recomputes on the next measure or draw.
		hasCalcScale = false;
		matrix.reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Also tried here in case measuring happened before a bitmap was set.
		calcScale();
		if (!hasCalcScale) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		hasCalcScale = false;
	}
}
