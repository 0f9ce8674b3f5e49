/*
 * Combines an auto-scrolling ViewPager with a row of page indicator flags inflated from one
 * layout. setBannerAdapter installs the pages, sizes the indicator to the adapter's count and
 * attaches a listener that moves the highlighted flag as pages are selected. Scroll start/stop and
 * border-mode calls are passed straight to the pager. Every constructor runs initView, so the
 * pager and indicator exist before any public method is used.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.cun.ui.autoscrollviewpager.AutoScrollViewPager;

public class BannerView extends RelativeLayout {

    private Context mContext;
    private AutoScrollViewPager mViewPager;
    private ImageFlagLine imageIndicator;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void startAutoScroll() {
        mViewPager.startAutoScroll();
    }

    public void startAutoScroll(int delayTimeInMills) {
        mViewPager.startAutoScroll(delayTimeInMills);
    }

    public void stopAutoScroll() {
        mViewPager.stopAutoScroll();
    }

    private void initView() {
        // The layout is inflated into this view itself, so both children are found among its
        // descendants.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_view_banner, this);
        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.banner_container);
        imageIndicator = (ImageFlagLine) findViewById(R.id.banner_indicator);
        imageIndicator.setFlagWidthByDp(6);
        imageIndicator.setType(1);
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    public void setSlideBorderMode(int mode) {
        mViewPager.setSlideBorderMode(mode);
    }

    public void updateIndicator(int count) {
        if (imageIndicator != null) {
            imageIndicator.setSize(count);
            // With zero or one page the indicator keeps its space in the layout but is invisible.
            // For example, count 1 hides it and count 3 shows it.
            imageIndicator.setVisibility(count <= 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setBannerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // The indicator size is taken once, from the count at this moment, and its visibility is
        // not touched here. Call updateIndicator when the page count changes later.
        int size = adapter.getCount();
        imageIndicator.setSize(size);
        mViewPager.setOnPageChangeListener(new BannerChangeListener());
    }

    class BannerChangeListener implements ViewPager.OnPageChangeListener {

        @Override public void onPageScrolled(int i, float v, int i2) {
        }

        /**
         * The indicator index follows the pager's selected page index one to one.
         */
        @Override public void onPageSelected(int i) {
            imageIndicator.setSelectedIndex(i);
        }

        @Override public void onPageScrollStateChanged(int i) {
        }
    }

}
