/*
 * A TextView that always reports itself as focused, so marquee-style scrolling text keeps moving
 * even when the view does not hold real input focus.
 */
package com.taobao.cun.ui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView( Context context) {
        super(context);
    }

    public MarqueeTextView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView( Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Always report focus so the marquee keeps scrolling.
    @Override
    public boolean isFocused() {
        return true;
    }

}
