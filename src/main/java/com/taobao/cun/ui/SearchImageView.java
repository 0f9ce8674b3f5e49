/*
 * An image view that always measures itself square. The height is set equal to the size taken from
 * the width spec.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SearchImageView extends TUrlImageView {
    public SearchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchImageView(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressWarnings("unused")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, and the measured size is then overwritten;
        // e.g. a width spec of size 300 gives 300 x 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = width / 1 ;
        setMeasuredDimension(width, Math.round(height * 1));
    }


}
