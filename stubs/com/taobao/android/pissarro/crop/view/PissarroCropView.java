/*
 * Stand-in for the photo picker library's crop view (see Pissarro), without its touch gestures:
 * the crop frame is the largest centred frame of the target aspect ratio (the whole image when the
 * crop is free), drawn over the image.
 */
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PissarroCropView extends FrameLayout {
    private final CropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropImageView = new CropImageView(context);
        mOverlayView = new OverlayView(context);
        addView(mCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }

    /** The image within the crop frame, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (!(mCropImageView.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) mCropImageView.getDrawable()).getBitmap();
        int[] frame = mCropImageView.cropFrame(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, frame[0], frame[1], frame[2], frame[3]);
    }

    public static class CropImageView extends ImageView {
        private float mTargetAspectRatio;

        public CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        /** Width over height; 0 or less is a free crop. */
        public void setTargetAspectRatio(float targetAspectRatio) {
            mTargetAspectRatio = targetAspectRatio;
            ((View) getParent()).invalidate();
        }

        /** The image always fills the frame here: there are no gestures to move it out. */
        public void setImageToWrapCropBounds(boolean animate) {
        }

        /** left, top, width and height of the crop frame in an image of that size. */
        int[] cropFrame(int width, int height) {
            if (mTargetAspectRatio <= 0) {
                return new int[]{0, 0, width, height};
            }
            int frameWidth = Math.min(width, Math.round(height * mTargetAspectRatio));
            int frameHeight = Math.min(height, Math.round(frameWidth / mTargetAspectRatio));
            return new int[]{(width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight};
        }
    }

    /** Draws the crop frame's outline over the shown image. */
    public class OverlayView extends View {
        private final Paint mPaint = new Paint();

        OverlayView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /** 0: the frame keeps its size and place (the only mode without gestures). */
        public void setFreestyleCropMode(int mode) {
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mCropImageView.getDrawable() == null) {
                return;
            }
            float scale = Math.min(getWidth() * 1f / mCropImageView.getDrawable().getIntrinsicWidth(),
                    getHeight() * 1f / mCropImageView.getDrawable().getIntrinsicHeight());
            float left = (getWidth() - mCropImageView.getDrawable().getIntrinsicWidth() * scale) / 2;
            float top = (getHeight() - mCropImageView.getDrawable().getIntrinsicHeight() * scale) / 2;
            int[] frame = mCropImageView.cropFrame(mCropImageView.getDrawable().getIntrinsicWidth(),
                    mCropImageView.getDrawable().getIntrinsicHeight());
            canvas.drawRect(left + frame[0] * scale, top + frame[1] * scale,
                    left + (frame[0] + frame[2]) * scale, top + (frame[1] + frame[3]) * scale, mPaint);
        }
    }
}
