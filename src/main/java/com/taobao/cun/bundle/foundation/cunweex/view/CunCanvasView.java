/*
 * A bare View subclass that adds no drawing or behaviour; its three constructors pass straight to
 * View, and the two- and three-argument forms allow creation from layout XML with attributes and a
 * default style.
 */
package com.taobao.cun.bundle.foundation.cunweex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CunCanvasView extends View {
    public CunCanvasView(Context context) {
        super(context);
    }

    public CunCanvasView(Context context,
                         @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public CunCanvasView(Context context,
                         @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
}
