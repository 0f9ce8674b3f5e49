/*
 * Stand-in for the UI kit's icon font text view: a TextView in the kit's icon font
 * (assets/uik_iconfont.ttf) when the app ships it.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TIconFontTextView extends TextView {
    public TIconFontTextView(Context context) {
        this(context, null);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "uik_iconfont.ttf"));
        } catch (RuntimeException e) {
            // no icon font: plain text
        }
    }
}
