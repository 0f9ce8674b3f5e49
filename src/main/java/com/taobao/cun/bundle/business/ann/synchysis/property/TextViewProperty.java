/*
 * Adds text settings to the base view settings: size, color, gravity, line count, ellipsizing and
 * selectability, plus an autoLink flag that is only stored and read back. applyView first applies
 * the base settings; then, for a TextView, it writes each text setting every time, with fixed 1.5
 * line spacing. setEllipsize and setTextLines share the line count, so the order in which they are
 * called matters.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

/**
 * 请参考{@link ViewProperty}
 */
public class TextViewProperty extends ViewProperty {

    private float textSize = 12;

    @ColorInt
    private int textColor = Color.BLACK;

    private int textGravity = Gravity.LEFT;

    /**
     * A value of -1 means no line setting is applied, 1 means a single line, and anything above 1
     * means a fixed number of lines.
     */
    private int textLines = -1;

    @Nullable
    private TextUtils.TruncateAt ellipsize = null;

    /**
     * 文字是否可以被选中，默认否
     */
    private boolean selectable = false;

    /**
     * 是否启用自动识别链接，默认否
     */
    private boolean autoLink = false;


    public TextViewProperty setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextViewProperty setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextViewProperty setTextColor(String textColorStr) {
        try {
            this.textColor = Color.parseColor(textColorStr);
        } catch (Exception e) {
            Logger.log(e);
        }
        return this;
    }

    public TextViewProperty setTextGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    public TextViewProperty setTextLines(int textLines) {
        this.textLines = textLines;
        return this;
    }

    public TextViewProperty setEllipsize(@Nullable TextUtils.TruncateAt truncateAt) {
        this.ellipsize = truncateAt;
        // A marquee gets one line here, but a later setTextLines call overrides it; for example,
        // setEllipsize(MARQUEE).setTextLines(3) ends with three lines.
        if (truncateAt == TextUtils.TruncateAt.MARQUEE) {
            this.textLines = 1;
        }
        return this;
    }

    public TextViewProperty setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public TextViewProperty setAutoLink(boolean autoLink) {
        this.autoLink = autoLink;
        return this;
    }

    public boolean isAutoLink() {
        return this.autoLink;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        if (view instanceof TextView) {
            final TextView tv = (TextView) view;
            // TextView.setTextSize(float) reads the value as sp.
            tv.setTextSize(this.textSize);
            tv.setTextColor(this.textColor);
            // Adds 1 pixel to each line and multiplies the line height by 1.5, on every view this
            // property is applied to.
            tv.setLineSpacing(1, 1.5f);
            tv.setGravity(this.textGravity);
            // Only set when it differs from the view's current ellipsize.
            if (this.ellipsize != tv.getEllipsize()) {
                tv.setEllipsize(this.ellipsize);
            }

            // Whatever the ellipsize, a textLines of 1 gives setSingleLine(true) and anything
            // above 1 gives setLines. For -1 or 0 no branch runs, so lines set earlier on the view
            // are kept, even for START, MIDDLE or MARQUEE.
            if (checkNeedSingleLine(this.ellipsize) && this.textLines == 1) {
                tv.setSingleLine(true);
            } else if (this.textLines == 1) {
                tv.setSingleLine(true);
            } else if (this.textLines > 1) {
                tv.setLines(this.textLines);
            }

            tv.setTextIsSelectable(selectable);
        } else if (CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the parameter view should be a textView and also shouldn't be null");
        }
    }


    private static boolean checkNeedSingleLine(@Nullable TextUtils.TruncateAt truncateAt) {
        return truncateAt != null && (truncateAt == TextUtils.TruncateAt.START ||
                truncateAt == TextUtils.TruncateAt.MIDDLE || truncateAt == TextUtils.TruncateAt.MARQUEE);
    }
}
