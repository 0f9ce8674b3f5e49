/*
 * Inflates the viewfinder layout into itself and slides its ray image endlessly from one
 * view-height above to one view-height below. The animation starts on the first layout and is
 * cleared when the view is detached.
 */
package com.taobao.cun.service.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.cun.service.qrcode.R;

public class ViewfinderHuoyanView extends RelativeLayout {
	private ImageView ray;
	private Animation animation;

	public ViewfinderHuoyanView(Context context, AttributeSet set) {
		super(context, set);
		LayoutInflater infla = LayoutInflater.from(context);
		View v = infla.inflate(R.layout.viewfinder_huoyan, this, true);
		ray = (ImageView) v.findViewById(R.id.viewfinder_ray);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);	
		startScanAnimation();
	}

	private void startScanAnimation() {
		// onLayout runs repeatedly, so the animation is built only once, using the measured height
		// at that first layout.
		if (animation == null) {
			// Example: a height of 400 moves the ray from -400 to +400 over 1500 ms. The move
			// repeats forever (-1), eases in and out, and holds its end position.
			animation = new TranslateAnimation(0, 0, -getMeasuredHeight(), getMeasuredHeight());
			animation.setDuration(1500);
			animation.setFillAfter(true);
			animation.setRepeatCount(-1);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			ray.startAnimation(animation);
		}
	}

	/**
	 * 停止动画
	 */
	private void endScanAnimation() {
		if (ray != null) {
			ray.clearAnimation();
		}
		
	}

	/**
	 * 当view销毁后停止动画
	 */
	@Override
	protected void onDetachedFromWindow() {
		endScanAnimation();
		super.onDetachedFromWindow();
	}
}
