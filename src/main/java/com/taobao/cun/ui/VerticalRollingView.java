/*
 * Shows up to getItemSize rows from a RollingAdapter in a vertical LinearLayout, and when the
 * adapter has more items than rows, adds an extra view behind it and every GAP ms slides the rows
 * up by one row height while that view slides in from below. Before each slide the rows and the
 * extra view are rebound to the items starting at a rolling index, which wraps to 0 after the last
 * item. A posted Runnable drives the timing, isStart keeps startAnim from queuing it twice, and
 * attaching and detaching the view start and stop it.
 */
package com.taobao.cun.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows a fixed number of rows and periodically rolls them up to reveal the next item.
 */
public class VerticalRollingView extends FrameLayout {

	public VerticalRollingView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VerticalRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalRollingView(Context context) {
		super(context);
		init(context);
	}

	private LinearLayout content;
	private View rollingView;
	private AnimatorSet animator;
	private boolean isStart = false;
	private final long DURATION = 1 * 1000;// 动画执行时长
	private final long GAP = 3 * 1000;// 两次动画执行间隔时间
	private RollingAdapter adapter;

	/**
	 * getItemSize is the number of rows shown; getView binds an item into the given view, reusing
	 * it when not null, and returns the view to display.
	 */
	public static interface RollingAdapter {
		public View getView(int position, View convertView);

		public int getItemSize();

		public int getCount();
	}

	public void setAdapter(RollingAdapter adapter) {
		this.adapter = adapter;
		update();
	}

	private void init(Context context) {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(content);

	}

	private int index;

	/**
	 * Needs an adapter to be set. Rebinds rows from the start of the data and restarts the timer;
	 * e.g. itemSize 3 with count 2 shows two rows and no rolling.
	 */
	public void update() {
		index = 0;
		stopAnim();
		int itemSize = adapter.getItemSize();
		int count = adapter.getCount();
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < itemSize; i++) {
			if (i < count) {
				View view = adapter.getView(i, content.getChildAt(i));
				views.add(view);
			} else {
				break;
			}
		}
		// Views are gathered before the old rows are removed so each existing row can be handed to
		// getView for reuse.
		content.removeAllViews();

		for (View view : views) {
			content.addView(view);
		}

		if (itemSize < count) {
			boolean newView = false;
			if (rollingView == null) {
				newView = true;
			}
			rollingView = adapter.getView(itemSize, rollingView);
			if (newView) {
				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.BOTTOM;
				rollingView.setLayoutParams(p);
				// Inserted at index 0, beneath the rows, and pushed far down until the first slide
				// brings it in.
				rollingView.setTranslationY(1000);
				addView(rollingView, 0);
			}
			startAnim();
		} else {
			// Too few items to roll, so the extra view and the cached animator are dropped.
			removeView(rollingView);
			rollingView = null;
			animator = null;
		}
	}

	private boolean isNeedAnim() {
		return (adapter != null && adapter.getItemSize() < adapter.getCount());
	}

	private void performSwitch() {
		if (rollingView == null) {
			return;
		}
		// Child 0 is the rolling view once added, so its height is the slide distance; the
		// animator is built only once that height is non-zero and keeps that distance afterwards.
		int height = getChildAt(0).getHeight();
		if (animator == null && height != 0) {
			animator = new AnimatorSet();
			animator.playTogether(ObjectAnimator.ofFloat(content,
					"translationY", 0, -height), ObjectAnimator.ofFloat(
					rollingView, "translationY", height, 0));
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(DURATION);
			animator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					if (!isNeedAnim()) {
						return;
					}
					// E.g. count 5, itemSize 2, index 0: rows show items 0 and 1, the rolling view
					// item 2, and index becomes 1, so the next slide shows 1, 2 and 3.
					int count = adapter.getCount();
					if (count == 0) {
						return;
					}
					for (int i = 0; i < content.getChildCount(); i++) {
						adapter.getView((index + i) % count,
								content.getChildAt(i));
					}
					// 循环数据
					adapter.getView((index + adapter.getItemSize()) % count,
							rollingView);
					// 切换到下一组数据
					index++;
					if (index >= count) {
						index = 0;
					}
				}

			});

		}
		if (animator != null) {
			animator.start();
		}

	}

	public void startAnim() {
		if (isStart) {
			return;
		}
		isStart = true;
		// Drops any pending run so only one is queued.
		removeCallbacks(run);
		// 第一次启动时延迟3s执行
		postDelayed(run, GAP);
	}

	public void stopAnim() {
		removeCallbacks(run);
		isStart = false;
	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			// Re-posts itself every GAP while rolling is needed; otherwise clears isStart so a
			// later startAnim can schedule it again.
			if (isNeedAnim()) {
				performSwitch();
				postDelayed(this, GAP);
			} else {
				isStart = false;
			}

		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnim();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnim();
	}
}
