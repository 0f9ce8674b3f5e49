/*
 * Frame layout that shows a fixed number of adapter rows and rolls further items into view one by
 * one. The static rows sit in a vertical LinearLayout. One extra rolling view is placed behind
 * them, aligned to the bottom. Every GAP milliseconds a posted Runnable runs an animation that
 * slides the rows up while the rolling view slides in. At the start of each animation the adapter
 * rebinds all views and the rolling index moves forward. update must be called after the adapter's
 * data changes. Attaching and detaching the view starts and stops the timer.
 */
package com.alibaba.cun.assistant.module.profile.newdynamic;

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

public class VerticalSingleRollingView extends FrameLayout {

    public static interface RollingAdapter {

        int getCount();

        /**
         * @return 静态条数
         */
        int getItemSize();

        View getView(int index, View convertView);
    }

    private RollingAdapter adapter;

    private LinearLayout content;

    private View rollingView;

    private AnimatorSet animator;

    /**
     * Index of the item shown in the first static row during the next slide; it wraps to zero at
     * getCount.
     */
    private int index;

    /**
     * Keeps startAnim from posting the Runnable twice, which would run switches twice as often.
     */
    private boolean isStart = false;

    /**
     * Slide length and pause between slides, both in milliseconds.
     */
    private final long DURATION =1000;
    private final long GAP = 3000;

    public VerticalSingleRollingView(Context context) {
        super(context);
        init(context);
    }

    public VerticalSingleRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalSingleRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAdapter(RollingAdapter adapter) {
        this.adapter = adapter;
        update();
    }

    private void init(Context context) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content);
    }

    /**
     * Resets the rolling position and timer, rebinds up to getItemSize rows and then decides
     * whether rolling is needed. For example, with item size 1 and four items there is one static
     * row, and the rolling view shows item 1.
     */
    public void update() {
        index = 0;
        stopAnim();
        int itemSize = adapter.getItemSize();
        int count = adapter.getCount();
        ArrayList<View> staticViews = new ArrayList<View>();
        for (int i = 0 ; i < itemSize && i < count; i++) {
            // The existing children are passed as convert views and collected before
            // removeAllViews, so they are rebound and put back instead of being inflated again.
            staticViews.add(adapter.getView(i, content.getChildAt(i)));
        }
        content.removeAllViews();

        for (View view : staticViews) {
            content.addView(view);
        }
        // Rolling is needed only when there are more items than static rows; otherwise the rolling
        // view is dropped.
        if (itemSize < count) {
            boolean isNewView = rollingView == null;
            rollingView = adapter.getView(itemSize, rollingView);
            if (isNewView) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                rollingView.setLayoutParams(params);
                // Moves the new view far below its slot so it stays out of sight until the first
                // slide sets its position.
                rollingView.setTranslationY(1000f);
                // Added at index 0 so it sits behind the static rows and becomes the first child
                // of this frame.
                addView(rollingView, 0);
            }
            startAnim();
        } else {
            removeView(rollingView);
            rollingView = null;
        }
    }

    private boolean isNeedAnim() {
        return adapter != null && adapter.getItemSize() < adapter.getCount();
    }

    private void performSwitch() {
        if (rollingView == null) return;

        // Reads the height of the first child, which is the rolling view once it is added. The
        // animator waits until layout has given it a height.
        int height = getChildAt(0).getHeight();
        // The animator is built once and then reused for every slide; while the height is zero no
        // slide happens on this tick.
        if (animator == null && height != 0) {
            animator = new AnimatorSet();
            animator.playTogether(
                    // 翻转效果
                    ObjectAnimator.ofFloat(content, "translationY", 0,  -height),
                    ObjectAnimator.ofFloat(rollingView, "translationY", height,  0)
            );
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Rebinding at the start means the static rows show item index and the rolling
                    // view shows item index + getItemSize, each taken modulo count. Example with
                    // count 4 and item size 1: at index 3 the row shows item 3, the rolling view
                    // shows item 0, and index wraps to 0.
                    if (!isNeedAnim()) return;
                    int count = adapter.getCount();
                    // Guards the modulo operations below against a count of zero.
                    if (count == 0) return;
                    for (int i = 0; i < content.getChildCount(); i++) {
                        adapter.getView((index + i) % count, content.getChildAt(i));
                    }
                    adapter.getView((index + adapter.getItemSize()) % count, rollingView);

                    index++;
                    if (index >= count) {
                        index = 0;
                    }
                }
            });
        }
        if (animator != null)
            animator.start();
    }

    public void startAnim() {
        if (isStart)
            return;
        // Clears any pending post before scheduling, so exactly one callback is queued.
        isStart = true;
        removeCallbacks(run);
        postDelayed(run, GAP);
    }

    public void stopAnim() {
        removeCallbacks(run);
        isStart = false;
    }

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

    /**
     * Each run performs one slide and queues the next after GAP. When rolling is no longer needed
     * it stops re-posting and clears isStart so a later startAnim can begin again.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (isNeedAnim()) {
                performSwitch();
                postDelayed(this, GAP);
            } else
                isStart = false;
        }
    };

}
