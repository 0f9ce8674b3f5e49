/*
 * Adds text size and color to the base view settings for a MarqueeTextView. applyView applies the
 * base settings first and then these two, which default to size 12 and black.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.tips.MarqueeTextView;
import com.taobao.cun.util.Logger;

public class MarqueeTextViewProperty extends ViewProperty {

    private float textSize = 12;

    @ColorInt
    private int textColor = Color.BLACK;


    public MarqueeTextViewProperty setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public MarqueeTextViewProperty setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * A string that Color.parseColor rejects is logged and the current color stays; the builder is
     * returned either way, so chaining continues.
     */
    public MarqueeTextViewProperty setTextColor(String color) {
        try {
            this.textColor = Color.parseColor(color);
        } catch (Exception e) {
            Logger.log(e);
        }
        return this;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        if (view instanceof MarqueeTextView) {
            final MarqueeTextView textView = (MarqueeTextView) view;
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
        } else if (CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the parameter view should be a marquee textView and also shouldn't be null");
        }

    }
}
