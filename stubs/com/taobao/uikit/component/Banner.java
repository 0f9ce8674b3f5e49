/*
 * Stand-in for the UI kit's banner: a frame of a set height ratio holding a pager layout, whose
 * view pager (id com.taobao.uikit.R.id.viewpager) takes the adapter.
 */
package com.taobao.uikit.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private float ratio;
    private boolean autoScroll;
    private View layout;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setLayout(View layout) {
        removeAllViews();
        this.layout = layout;
        addView(layout);
    }

    public void setAdapter(PagerAdapter adapter) {
        ViewPager pager = layout == null ? null : (ViewPager) layout.findViewById(com.taobao.uikit.R.id.viewpager);
        if (pager != null) {
            pager.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
