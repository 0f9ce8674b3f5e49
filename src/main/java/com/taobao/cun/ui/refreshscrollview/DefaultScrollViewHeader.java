/*
 * Text-and-arrow header for the base state machine: each state hook sets a label, toggles the
 * arrow and progress bar, and rotates the arrow. The done state schedules its own return to NORMAL
 * one second later.
 */
package com.taobao.cun.ui.refreshscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;

/**
 * 使用在RefreshScrollView中的header
 * 
 */
public class DefaultScrollViewHeader extends BaseScrollViewHeader {

	private final int ROTATE_ANIM_DURATION = 180;

	private int headerHeight;
	private TextView refreshTv = null;
	private ProgressBar refreshProgress = null;
	private ImageView refreshArrow = null;
	private Animation animationUp = null;
	private Animation animationDown = null;

	public DefaultScrollViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public DefaultScrollViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DefaultScrollViewHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public int getHeaderHeight() {
		return UIHelper.dip2px(getContext(), 82);
	}

	@Override
	public void initView(Context context) {
		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// flipped until the opposite rotation or clearAnimation.
		animationDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationDown.setDuration(ROTATE_ANIM_DURATION);
		animationDown.setFillAfter(true);

		animationUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationUp.setDuration(ROTATE_ANIM_DURATION);
		animationUp.setFillAfter(true);

		View rootView = null;
		rootView = LayoutInflater.from(context).inflate(R.layout.refresh_scrollview_default_refresh_header, this, true);
		refreshTv = (TextView) rootView.findViewById(R.id.refresh_text);
		refreshProgress = (ProgressBar) rootView.findViewById(R.id.refresh_progress);
		refreshArrow = (ImageView) rootView.findViewById(R.id.refresh_arrow);
	}

	@Override
	public void onNormalState() {
		refreshTv.setText("下拉刷新");
		refreshArrow.setVisibility(View.VISIBLE);
		refreshProgress.setVisibility(View.INVISIBLE);
		// getState still holds the previous state here, because the base setState calls this hook
		// before storing NORMAL. The arrow rotates back down only when leaving release-to-refresh
		// and is reset when leaving refreshing.
		if (getState() == STATE_RELEASE_TO_REFRESH) {
			refreshArrow.startAnimation(animationDown);
		} else if (getState() == STATE_REFRESHING) {
			refreshArrow.clearAnimation();
		}
	}

	@Override
	public void onReleaseToRefreshState() {
		refreshTv.setText("松开刷新");
		refreshArrow.setVisibility(View.VISIBLE);
		refreshProgress.setVisibility(View.INVISIBLE);
		refreshArrow.startAnimation(animationUp);
	}

	@Override
	public void onRefreshingState() {
		refreshTv.setText("正在刷新...");
		refreshProgress.setVisibility(View.VISIBLE);
		// Clearing drops the kept rotation so the arrow is upright when it next appears in NORMAL.
		refreshArrow.clearAnimation();
		refreshArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRefreshDoneState() {
		refreshTv.setText("刷新成功");
		refreshProgress.setVisibility(View.INVISIBLE);
		refreshArrow.clearAnimation();
		refreshArrow.setVisibility(View.INVISIBLE);

		// The reset is posted on the label's message queue and, after 1000 ms, returns to NORMAL
		// whatever the visible height is at that moment.
		refreshTv.postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(STATE_NORMAL);
			}
		}, 1000);
	}
}
