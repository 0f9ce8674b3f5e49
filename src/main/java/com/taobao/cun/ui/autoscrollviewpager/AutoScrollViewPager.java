/*
 * Pages a ViewPager forward on a timer. startAutoScroll posts scrollTask on a main-looper Handler,
 * and each run advances one page through scrollOnce, then reposts itself after interval while
 * autoScroll stays set. stopAutoScroll clears the flag and any pending post, and detaching from
 * the window also removes the pending task. At the last page, the border mode decides whether to
 * wrap to page 0 or stay put.
 */
package com.taobao.cun.ui.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的 ViewPager：每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Default delay between pages, in milliseconds, as handed to postDelayed.
     */
    public static final int DEFAULT_INTERVAL = 3000;

    /** 边界模式：到最后一页时停住，或回到第一页 */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    private int slideBorderMode = SLIDE_BORDER_MODE_CYCLE;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                // Checking the flag after scrollOnce means a stop issued during the page change
                // ends the chain instead of reposting.
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        // Clearing first keeps a second start call from leaving two chains of posts running at
        // once.
        stopAutoScroll();
        autoScroll = true;
        // Only the first delay uses the argument and later runs use interval, e.g.
        // startAutoScroll(500) pages after 0.5 s, then every 3 s.
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setSlideBorderMode(int mode) {
        this.slideBorderMode = mode;
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to move to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Any mode other than cycle, including unknown values, stops at the last page.
            if (slideBorderMode != SLIDE_BORDER_MODE_CYCLE) {
                return;
            }
            next = 0;
        }
        // Forward steps animate, but the jump back to page 0 is instant, e.g. on page 2 of 3, next
        // is 3 ≥ 3, so cycle mode sets page 0 without smooth scrolling.
        setCurrentItem(next, next != 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
