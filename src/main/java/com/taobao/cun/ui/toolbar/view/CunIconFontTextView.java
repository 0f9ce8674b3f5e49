/*
 * Icon-font text view that CunIconTextView uses for iconfont and plain-text icons. Beyond its
 * TIconFontTextView base, it only stores the Context passed to each constructor.
 */
package com.taobao.cun.ui.toolbar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class CunIconFontTextView extends TIconFontTextView {

    private Context context;

    public CunIconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CunIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CunIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by all three constructors, after the super call.
     */
    public void init(Context context) {
        this.context = context;
    }

}
