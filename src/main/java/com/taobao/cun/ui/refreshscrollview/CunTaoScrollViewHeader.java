/*
 * Pull-to-refresh header that animates a car, falling packages and a success sequence on top of
 * the base state machine. Construction inflates one of two layouts, chosen by the app scheme, and
 * builds every animator once. The state hooks then start or stop the car frames, the package set
 * and the success fades. On each height change the base transitions run first, then the car layout
 * slides horizontally according to the resulting state and visible ratio.
 */
package com.taobao.cun.ui.refreshscrollview;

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

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

public class CunTaoScrollViewHeader extends BaseScrollViewHeader {
	public static final String TAG = "refreshHeader";

	private ImageView refreshCar = null;
	private ImageView package1;
	private ImageView package2;
	private ImageView package3;
	private ImageView touXiang;
	private View touXiangText;
	private ImageView yanHua;
	private ImageView air;

	private View carLayout;

	private AnimationDrawable animationCarDrawable;

	private int carWidth = -1;
	private int carHeight = -1;
	private int packageHeight = -1;

	private int yanHuaAnimDuration = 300;// 烟花动画时长
	private int airAnimDuration = 200;// 气球动画时长

	private ObjectAnimator translateXAnimation1;
	private ObjectAnimator translateXAnimation2;
	private ObjectAnimator translateXAnimation3;
	private ObjectAnimator touXiangAnimation;
	private ObjectAnimator airAnimation;
	private ObjectAnimator yanHuaAnimation;
	private ObjectAnimator touXiangTextAnimation;
	AnimatorSet animatorSet = new AnimatorSet();

	public CunTaoScrollViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public CunTaoScrollViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CunTaoScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public void initView(Context context) {
		View rootView = null;
		if ("cunpartner".equals(CunAppContext.getAppScheme())) {
			rootView = LayoutInflater.from(context).inflate(R.layout.cun_tao_scroll_view_refresh_header_blue, this, true);
		} else {
			rootView = LayoutInflater.from(context).inflate(R.layout.cun_tao_scroll_view_refresh_header, this, true);
		}
		refreshCar = (ImageView) rootView.findViewById(R.id.refresh_car);
		package1 = (ImageView) rootView.findViewById(R.id.refresh_package1);
		package2 = (ImageView) rootView.findViewById(R.id.refresh_package2);
		package3 = (ImageView) rootView.findViewById(R.id.refresh_package3);
		touXiang = (ImageView) rootView.findViewById(R.id.refresh_tou_xiang);
		touXiangText = rootView.findViewById(R.id.refresh_tou_xiang_text);
		yanHua = (ImageView) rootView.findViewById(R.id.refresh_yan_hua);
		air = (ImageView) rootView.findViewById(R.id.refresh_air);
		carLayout = rootView.findViewById(R.id.refresh_car_layout);

		// The car image must hold an AnimationDrawable, whose frames run only while refreshing.
		// Sizes are converted from dp once here and reused by the animators and the car offset.
		animationCarDrawable = (AnimationDrawable) refreshCar.getDrawable();
		carWidth = UIHelper.dip2px(getContext(), 100);
		packageHeight = UIHelper.dip2px(getContext(), 16);
		carHeight = UIHelper.dip2px(getContext(), 48);
		// This runs from the constructor body after this class's field initializers, so the 300
		// and 200 ms durations and the overridden stay duration of 1000 are already in effect.
		initPackageAnimation();
	}

	private void initPackageAnimation() {

		// Each package drops to just above the car: 120 dp header minus 16 dp package, 48 dp car
		// and an 8 dp gap gives 48 dp. The three durations (600, 1000, 800 ms) differ, so the
		// packages fall out of step, each repeating forever.
		translateXAnimation1 = ObjectAnimator.ofFloat(package1, "translationY", 0, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 8));
		translateXAnimation1.setDuration(600);
		translateXAnimation1.setRepeatCount(ValueAnimator.INFINITE);

		translateXAnimation2 = ObjectAnimator.ofFloat(package2, "translationY", 0, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 8));
		translateXAnimation2.setDuration(1000);
		translateXAnimation2.setRepeatCount(ValueAnimator.INFINITE);

		translateXAnimation3 = ObjectAnimator.ofFloat(package3, "translationY", 0, getHeaderHeight() - packageHeight - carHeight - UIHelper.dip2px(getContext(), 8));
		translateXAnimation3.setDuration(800);
		translateXAnimation3.setRepeatCount(ValueAnimator.INFINITE);

		// The success sequence fits the 1000 ms stay. Fireworks fade in and out over 0–300 ms. The
		// avatar and its text fade over 300–800 ms, that is 1000 - 300 - 200 = 500 ms after a 300
		// ms delay. The balloon fades over 800–1000 ms.
		yanHuaAnimation = ObjectAnimator.ofFloat(yanHua, "alpha", 0, 1, 0);
		yanHuaAnimation.setDuration(yanHuaAnimDuration);

		touXiangAnimation = ObjectAnimator.ofFloat(touXiang, "alpha", 0, 1, 0);
		touXiangAnimation.setDuration(getRefreshDoneStateStayDuration() - yanHuaAnimDuration - airAnimDuration);
		touXiangAnimation.setStartDelay(yanHuaAnimDuration);

		touXiangTextAnimation = ObjectAnimator.ofFloat(touXiangText, "alpha", 0, 1, 0);
		touXiangTextAnimation.setDuration(getRefreshDoneStateStayDuration() - yanHuaAnimDuration - airAnimDuration);
		touXiangTextAnimation.setStartDelay(yanHuaAnimDuration);

		airAnimation = ObjectAnimator.ofFloat(air, "alpha", 0, 1, 0);
		airAnimation.setDuration(airAnimDuration);
		airAnimation.setStartDelay(getRefreshDoneStateStayDuration() - airAnimDuration);

		// Plays the three infinite drops together; the set never ends on its own, so it stops only
		// through cancel in stopPackageAnimation.
		animatorSet = new AnimatorSet();
		animatorSet.play(translateXAnimation1).with(translateXAnimation2).with(translateXAnimation3);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * The set starts only if it is not already running, so entering refreshing straight after
	 * release-to-refresh does not restart the drop.
	 */
	private void playPackageAnimation() {
		package1.setVisibility(View.VISIBLE);
		package2.setVisibility(View.VISIBLE);
		package3.setVisibility(View.VISIBLE);
		if (animatorSet == null) {
			return;
		}
		if (!animatorSet.isStarted()) {
			animatorSet.start();
		}
	}

	/**
	 * Hides the packages and cancels the set so the next play starts from the top.
	 */
	private void stopPackageAnimation() {
		package1.setVisibility(View.GONE);
		package2.setVisibility(View.GONE);
		package3.setVisibility(View.GONE);
		if (animatorSet == null) {
			return;
		}
		animatorSet.cancel();
	}

	@Override
	public void onNormalState() {
		stopRefreshSuccessAnimation();
		stopCarAnimation();
		stopPackageAnimation();
	}

	@Override
	public void onReleaseToRefreshState() {
		stopRefreshSuccessAnimation();
		stopCarAnimation();
		playPackageAnimation();
	}

	@Override
	public void onRefreshingState() {
		// Car frames run only in this state; the package set carries on if release-to-refresh
		// already started it.
		startCarAnimation();
		playPackageAnimation();
	}

	@Override
	public int getHeaderHeight() {
		return UIHelper.dip2px(getContext(), 120);
	}

	@Override
	public void onRefreshDoneState() {
		// The car and packages stop before the success sequence, which plays once without
		// repeating.
		stopPackageAnimation();
		stopCarAnimation();
		startRefreshSuccessAnimation();
	}

	public void stopRefreshSuccessAnimation() {
		if (touXiangAnimation == null || yanHuaAnimation == null || airAnimation == null) {
			return;
		}

		touXiangAnimation.cancel();
		touXiangTextAnimation.cancel();
		yanHuaAnimation.cancel();
		airAnimation.cancel();
	}

	public void startRefreshSuccessAnimation() {
		if (touXiangAnimation == null || yanHuaAnimation == null || airAnimation == null) {
			return;
		}

		touXiangAnimation.start();
		touXiangTextAnimation.start();
		yanHuaAnimation.start();
		airAnimation.start();
	}

	@Override
	public int getRefreshDoneStateStayDuration() {
		return 1000;
	}

	public void startCarAnimation() {
		if (animationCarDrawable == null) {
			return;
		}
		animationCarDrawable.start();
	}

	/**
	 * Resetting to frame 0 leaves the car on its first frame rather than wherever it stopped.
	 */
	public void stopCarAnimation() {
		if (animationCarDrawable == null) {
			return;
		}
		animationCarDrawable.stop();
		animationCarDrawable.selectDrawable(0);
	}

	@Override
	public void onVisibleHeightChange(int visibleHeight, float visibleHeightScale) {
		// super runs first so the branches below see the state after this height's transition.
		super.onVisibleHeightChange(visibleHeight, visibleHeightScale);
		if (carLayout == null) {
			return;
		}
		// Past full height the car is pinned at minus half the screen width plus 0.6 car widths.
		// In NORMAL the offset follows the ratio: on a 1080 px screen at ratio 0.5 it is -270 +
		// 0.6·carWidth, reaching the pinned -540 + 0.6·carWidth at full height. In DONE the car
		// keeps moving left as the header closes, adding -540·(1 - ratio).
		if (visibleHeight > getHeaderHeight()) {
			carLayout.setTranslationX(-(UIHelper.getScreenWidth(getContext()) / 2) + carWidth * 0.6f);
		} else {
			if (getState() == STATE_NORMAL) {
				float carTextFollowHeight = (UIHelper.getScreenWidth(getContext()) / 2) * visibleHeightScale;
				carLayout.setTranslationX(-carTextFollowHeight + carWidth * 0.6f);
			} else if (getState() == STATE_DONE) {
				float carTextUnFollowHeight = (UIHelper.getScreenWidth(getContext()) / 2) * (1.0f - visibleHeightScale);
				carLayout.setTranslationX(-(UIHelper.getScreenWidth(getContext()) / 2) + -carTextUnFollowHeight + carWidth * 0.6f);
			} else if (getState() == STATE_REFRESHING) {
				carLayout.setTranslationX(-(UIHelper.getScreenWidth(getContext()) / 2) + carWidth * 0.6f);
			}
		}

	}
}
