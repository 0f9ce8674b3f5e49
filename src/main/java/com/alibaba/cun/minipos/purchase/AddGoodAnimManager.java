/*
 * Plays a short "fly to target" animation of a view on an overlay that covers the activity window,
 * and reports its start and end to one shared listener. startAnim adds a transparent full-size
 * layer to the window's decor view and puts the view in it as a 16dp square at the start location.
 * It then moves the view by running an X translation and a Y translation together for
 * ANIMATION_TIME ms. The singleton holds the single listener that setAnimListener replaces.
 */
package com.alibaba.cun.minipos.purchase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.taobao.cun.ui.UIHelper;

public class AddGoodAnimManager {

	/**
	 * Created on first getInstance call without synchronization, then shared by every caller.
	 */
	private static AddGoodAnimManager instance;
	/**
	 * One listener serves every animation started through the instance; when null, no callbacks
	 * are made.
	 */
	private AnimListener animListener;
	/**
	 * Duration in milliseconds for the whole animation set.
	 */
	public static final int ANIMATION_TIME=500;

	private AddGoodAnimManager(){

	}

	public static AddGoodAnimManager getInstance(){
		if(instance==null){
			instance=new AddGoodAnimManager();
		}
		return instance;
	}

	/**创建动画层*/
	private ViewGroup createRootLayout(Activity activity) {
		// The decor view is the window's top view, so the layer added here draws above the
		// activity content.
		ViewGroup rootView =(ViewGroup) activity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Index 0 is x and index 1 is y; they become margins that place the square inside the
		// overlay.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				UIHelper.dip2px(view.getContext(), 16), UIHelper.dip2px(view.getContext(), 16));
		lp.topMargin=y;
		lp.leftMargin = x;
		view.setLayoutParams(lp);
		return view;
	}

	/** Moves the view from startLocation towards endLocation on an overlay layer. */
	public void startAnim(Activity activity, final View v,
			int[] startLocation, int[] endLocation) {
		ViewGroup animLayout = createRootLayout(activity); //创建动画层
		animLayout.addView(v); //添加view到动画层
		final View view = addViewToAnimLayout(animLayout, v, startLocation);
		// Offsets are relative to the start, with 20 px added to x: start (100,800) and end
		// (300,50) give x=220, y=-750.
		int x = endLocation[0] - startLocation[0]+20;
		int y = endLocation[1] - startLocation[1];

		TranslateAnimation animationTranX = new TranslateAnimation(0, x, 0, 0);
		animationTranX.setInterpolator(new LinearInterpolator());
		animationTranX.setRepeatCount(0);// 动画重复执行的次数
		animationTranX.setFillAfter(true);

		TranslateAnimation animationTranY = new TranslateAnimation(0, 0, 0, y);
		animationTranY.setInterpolator(new AccelerateInterpolator());
		animationTranY.setRepeatCount(0);// 动画重复执行的次数
		animationTranX.setFillAfter(true);

		// Passing false lets each child keep its own interpolator, so linear X with accelerating Y
		// traces a curve.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(animationTranY);
		set.addAnimation(animationTranX);
		set.setDuration(ANIMATION_TIME);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
				if(animListener!=null){
					animListener.onAnimationBegin();
				}
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the view at the end keeps it from showing again at the start point, since
				// the set does not fill after.
				v.setVisibility(View.GONE);
				if(animListener!=null){
					animListener.onAnimationEnd();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public void setAnimListener(AnimListener animListener) {
		this.animListener = animListener;
	}

	public interface AnimListener{
		public void onAnimationBegin();
		public void onAnimationEnd();
	}
}
