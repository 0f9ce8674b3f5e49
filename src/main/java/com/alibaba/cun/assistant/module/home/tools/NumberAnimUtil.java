/*
 * Starts short number-counting animations for float, int or double values and passes each
 * intermediate value to a caller-supplied callback. All three methods share the same setup: a
 * fixed duration, an ease-in-ease-out interpolator, an update listener that unboxes the animated
 * value, and then an immediate start. The running animator is returned so the caller can cancel it
 * or attach more listeners.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.cun.bundle.dataview.animator.DoubleEvaluator;

public class NumberAnimUtil {
	/**
	 * Duration in milliseconds shared by every animation started here.
	 */
	public static final int ANIM_DURATION = 700;

	public static ValueAnimator startFloatNumberAnim(float from, float to, final OnFloatAnimValueUpdateListener listener) {
		ValueAnimator valAnim = ValueAnimator.ofFloat(from, to);
		valAnim.setDuration(ANIM_DURATION);
		valAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// The listener must be non-null. A null listener throws on the first animation
				// frame, not when this method is called.
				listener.onUpdate((Float)animation.getAnimatedValue());
			}
		});
		valAnim.start();
		return valAnim;
	}

	public static ValueAnimator startIntNumberAnim(int from, int to, final OnIntAnimValueUpdateListener listener) {
		ValueAnimator valAnim = ValueAnimator.ofInt(from, to);
		valAnim.setDuration(ANIM_DURATION);
		valAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onUpdate((Integer)animation.getAnimatedValue());
			}
		});
		valAnim.start();
		return valAnim;
	}

	public static ValueAnimator startDoubleNumberAnim(double from, double to, final OnDoubleAnimValueUpdateListener listener) {
		// ValueAnimator has no double factory, so an object animator with a double evaluator
		// interpolates the boxed values instead.
		ValueAnimator valAnim = ValueAnimator.ofObject(new DoubleEvaluator(), from, to);
		valAnim.setDuration(ANIM_DURATION);
		valAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		valAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onUpdate((Double) animation.getAnimatedValue());
			}
		});
		valAnim.start();
		return valAnim;
	}

	public interface OnFloatAnimValueUpdateListener { void onUpdate(float value); }
	public interface OnIntAnimValueUpdateListener { void onUpdate(int value); }
	public interface OnDoubleAnimValueUpdateListener { void onUpdate(double value);}
}
