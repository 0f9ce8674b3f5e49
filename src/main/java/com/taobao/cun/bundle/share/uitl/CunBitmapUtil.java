/*
 * Builds rounded-corner share images with Android's Canvas. roundBitmap does the core work: it
 * scales a source by the target width and masks it to a rounded rectangle. generateBgImg centres a
 * rounded copy of a second image, a quarter of the base width, over the base image on a white
 * rounded frame. borderRoundBitmap puts a rounded copy inside a 3-pixel white rounded border on a
 * square canvas. Each method draws into new ARGB_8888 bitmaps and, on its failure paths, returns
 * either null or its input unchanged.
 */
package com.taobao.cun.bundle.share.uitl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class CunBitmapUtil {
	/**
	 * 生成背景图
	 */
	public static Bitmap generateBgImg(Bitmap bitmap, Bitmap adapterFoot){

		// A null base gives null, while a null overlay returns the base object itself,
		// undecorated.
		if (bitmap == null)
			return null;

		if (adapterFoot == null)
			return bitmap;

		int targetWidth = bitmap.getWidth();
		int targetHeight = bitmap.getHeight();

		int footWidth =  adapterFoot.getWidth();
		int footHeight =  adapterFoot.getHeight();

		// The checks are asymmetric: a zero-sized base yields null, but a zero-sized overlay
		// yields the base.
		if (targetWidth == 0 || targetHeight == 0)
			return null;

		if (footWidth == 0 || footHeight == 0)
			return bitmap;

		Paint bitpaint = new Paint();
		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);


		// The overlay square is a quarter of the base width and centred, e.g. a 400x600 base gives
		// side 100, l=150, t=250, r=250, b=350.
		float roundedWidth = 1.0f * targetWidth / 4f;
		float l = (targetWidth - roundedWidth) / 2;
		float t = (targetHeight - roundedWidth) / 2;
		float r = l + roundedWidth;
		float b = t + roundedWidth;


		Bitmap outBit = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(outBit);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// The white frame reaches 3 px past the square on every side with 16 px corners, so
			// after the overlay is drawn at (l, t) a 3 px white ring stays visible.
			canvas.drawRoundRect(new RectF(l - 3, t - 3, r + 3, b + 3), 16f, 16f, mPaint);


			// The float side is truncated, e.g. a width of 401 gives 100.25 and a 100x100 overlay.
			Bitmap footBit = roundBitmap(adapterFoot, (int)roundedWidth, (int)roundedWidth, 16);
			// If rounding fails, the partly drawn outBit is dropped and the original base is
			// returned instead.
			if (footBit == null){
				return bitmap;
			}

			canvas.drawBitmap(footBit, l, t, bitpaint);

		}catch (Exception e){
			e.getStackTrace();

			outBit = null;
		}


		return outBit;
	}

	/**
	 * 边框圆角图
	 */
	public static Bitmap borderRoundBitmap(Bitmap bmp){

		if (bmp == null)
			return null;

		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);

		Paint bitmpaint = new Paint();
		bitmpaint.setAntiAlias(true);

		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		// The output is a square whose side is the smaller dimension, e.g. 300x200 gives 200.
		int targetWH = bmpWidth > bmpHeight ? bmpHeight : bmpWidth;

		Bitmap outBit = Bitmap.createBitmap(targetWH, targetWH, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(outBit);
			canvas.drawRoundRect(new RectF(0f, 0f, targetWH, targetWH), 16f, 16f, mPaint);


			// The inner image is 6 px smaller and drawn at (3, 3), leaving a 3 px white border on
			// each side, e.g. 194x194 inside 200x200.
			Bitmap footBit = roundBitmap(bmp, targetWH - 6, targetWH - 6, 16);
			if (footBit == null){
				return bmp;
			}

			canvas.drawBitmap(footBit, 3f, 3f, bitmpaint);

		}catch (Exception e){
			e.getStackTrace();

			outBit = null;
		}


		return outBit;
	}


	/**
	 * 圆角处理
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int Width, int height, int pixels) {

		Bitmap output;
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			// uniform scale based on the target width
			Matrix matrix = new Matrix();
			// Both axes use the width ratio, so aspect ratio is kept: a 400x300 source with Width
			// 100 scales by 0.25 to 100x75, and with height 100 the bottom 25 rows stay
			// transparent, while a taller source is cut off at the bottom.
			float scalex = ((float) Width) / w;
			matrix.postScale(scalex, scalex);


			output = Bitmap.createBitmap(Width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, Width, height);
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;

			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			if (scaled == null)
				return null;

			// The opaque rounded rectangle is the mask; it must be drawn before the SRC_IN mode is
			// set, because SRC_IN then keeps the scaled pixels only where the mask exists, leaving
			// the corners transparent.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(scaled, 0, 0, paint);

			// Only the intermediate copy is recycled; the check stops the caller's bitmap from
			// being recycled when createBitmap hands back the source itself.
			if (!scaled.equals(bitmap) && !scaled.isRecycled()) {
				scaled.recycle();
			}
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null input, yields null.
			return null;
		}
		return output;
	}

}
