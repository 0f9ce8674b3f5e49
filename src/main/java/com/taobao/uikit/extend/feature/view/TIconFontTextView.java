/*
 * A TextView that adds nothing of its own: each of its three constructors passes its arguments
 * straight to TextView, and no typeface is set here.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示 iconfont 字符的 TextView
 */
public class TIconFontTextView extends TextView {

    public TIconFontTextView(Context context) {
        super(context);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
