/*
 * Runs the same car-and-packages animation as CunProgressView, built from its own layout: a
 * frame-animated car plus three images dropping together on translationY animators that repeat
 * forever. initView starts both animations right away. Detaching always cancels the package set,
 * and attaching restarts it whenever the first package is still visible, because
 * stopPackageAnimation is what hides the packages. Detach and attach leave the car animation
 * alone.
 */
package com.taobao.cun.ui.progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

/**
 * 美+刷新view
 */
public class SuperbProgressView extends BaseProcessView {
	
	private AnimationDrawable animationCarDrawable;// 小车动画
	private ImageView refreshCar = null;
	private ImageView package1;
	private ImageView package2;
	private ImageView package3;
	private ObjectAnimator translateXAnimation1;
	private ObjectAnimator translateXAnimation2;
	private ObjectAnimator translateXAnimation3;
	AnimatorSet animatorSet = new AnimatorSet();

	/**
	 * -1 marks unset; initView fills both before initPackageAnimation, whose fallbacks apply only
	 * if they are still -1 or 0.
	 */
	private int carHeight = -1;
	private int packageHeight = -1;

	public SuperbProgressView(Context context) {
		super(context);
		initView(context);
	}

	public SuperbProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SuperbProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		view = inflater.inflate(R.layout.superb_common_progress_view, this, true);
		refreshCar = (ImageView) view.findViewById(R.id.refresh_car);
		package1 = (ImageView) view.findViewById(R.id.refresh_package1);
		package2 = (ImageView) view.findViewById(R.id.refresh_package2);
		package3 = (ImageView) view.findViewById(R.id.refresh_package3);
		// The layout's car image must hold an AnimationDrawable, or this cast throws.
		animationCarDrawable = (AnimationDrawable) refreshCar.getDrawable();
		packageHeight = UIHelper.dip2px(getContext(), 16);
		carHeight = UIHelper.dip2px(getContext(), 48);
		initPackageAnimation();
		startPackageAnimation();// 开启快递动画
		startCarAnimation();// 开启小车动画
	}
	
	private void initPackageAnimation() {
		// 初始化参数
		if (packageHeight == -1 || packageHeight == 0) {
			packageHeight = UIHelper.dip2px(getContext(), 10);
		}
		if (carHeight == -1 || carHeight == 0) {
			carHeight = UIHelper.dip2px(getContext(), 48);
		}
		// Each package drops by header height minus package height, car height and a 12dp gap,
		// which is 120 − 16 − 48 − 12 = 44dp with the sizes set in initView; durations of 600,
		// 1000 and 800 ms keep the drops out of step.
		translateXAnimation1 = ObjectAnimator.ofFloat(package1,
				"translationY",
				0,
				getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 12));
		translateXAnimation1.setDuration(600);
		translateXAnimation1
				.setRepeatCount(ValueAnimator.INFINITE);
		translateXAnimation2 = ObjectAnimator.ofFloat(package2,
				"translationY",
				0,
				getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 12));
		translateXAnimation2.setDuration(1000);
		translateXAnimation2
				.setRepeatCount(ValueAnimator.INFINITE);
		translateXAnimation3 = ObjectAnimator.ofFloat(package3,
				"translationY",
				0,
				getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 12));
		translateXAnimation3.setDuration(800);
		translateXAnimation3
				.setRepeatCount(ValueAnimator.INFINITE);
		animatorSet = new AnimatorSet();
		// All three start together and repeat forever, so only cancel ends the set.
		animatorSet.play(translateXAnimation1).with(translateXAnimation2).with(translateXAnimation3);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}
	@Override
	public void startPackageAnimation() {
		package1.setVisibility(VISIBLE);
		package2.setVisibility(VISIBLE);
		package3.setVisibility(VISIBLE);
		if (null == animatorSet) {
			return;
		}
		// Starting only when not already started lets repeated calls leave a running set alone.
		if (!animatorSet.isStarted()) {
			animatorSet.start();
		}
	}

	@Override
	public void stopPackageAnimation() {
		package1.setVisibility(GONE);
		package2.setVisibility(GONE);
		package3.setVisibility(GONE);
		if (null == animatorSet) {
			return;
		}
		animatorSet.cancel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Package visibility serves as the run flag: start shows the packages and stop hides them,
		// so only a set that was not explicitly stopped is restarted.
		if (package1.getVisibility() == VISIBLE) {
			startPackageAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (null != animatorSet) {
			// Cancelled whether or not it was running; attach then decides from visibility whether
			// to restart it.
			animatorSet.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void startCarAnimation() {
		if (null == animationCarDrawable) {
			return;
		}
		if (animationCarDrawable.isRunning()) {
			return;
		}
		animationCarDrawable.start();
	}

	@Override
	public void stopCarAnimation() {
		if (null == animationCarDrawable) {
			return;
		}
		animationCarDrawable.stop();
		// Resets to the first frame so the stopped car shows its initial image.
		animationCarDrawable.selectDrawable(0);
	}

	@Override
	public int getHeaderHeight() {
		// Fixed at 120dp; the package drop distance is derived from it.
		return UIHelper.dip2px(getContext(), 120);
	}
}
