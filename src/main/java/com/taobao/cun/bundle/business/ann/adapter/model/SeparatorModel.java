/*
 * Holds the look of a list divider: its color, height and side margins, each stored in pixels. The
 * color and a 0.6 dp height, converted to pixels, are read through the application context when
 * the object is built, and both margins start at zero. SeparatorItemProvider reads these getters
 * to size and paint its divider view.
 */
package com.taobao.cun.bundle.business.ann.adapter.model;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.util.UIUtil;

/**
 * 分隔线
 */

public class SeparatorModel {

    @ColorInt
    private int separatorColor = ContextCompat.getColor(CunAppContext.getApplication(),R.color.cun_ann_separator_divider);

    private int separatorHeight = UIUtil.dipToPx(CunAppContext.getApplication(), 0.6f);

    private int leftMargin = 0;

    private int rightMargin = 0;

    @ColorInt
    public int getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(@ColorInt int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public int getSeparatorHeight() {
        return separatorHeight;
    }

    /**
     * Takes dp rather than pixels and stores the converted value, so getSeparatorHeight always
     * returns pixels.
     */
    public void setSeparatorHeight(float separatorHeight) {
        this.separatorHeight = UIUtil.dipToPx(CunAppContext.getApplication(), separatorHeight);
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * Stores pixels as given; setLeftMarginDp is the variant that converts from dp.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLeftMarginDp(int leftMargin) {
        this.leftMargin = UIUtil.dipToPx(CunAppContext.getApplication(), leftMargin);
    }

    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * Stores pixels as given; setRightMarginD converts from dp instead.
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setRightMarginD(int rightMargin) {
        this.rightMargin = UIUtil.dipToPx(CunAppContext.getApplication(), rightMargin);
    }
}
