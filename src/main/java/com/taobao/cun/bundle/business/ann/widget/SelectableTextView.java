/*
 * AppCompatTextView that, whenever it is attached to a window with selectable text, toggles
 * enabled off and then on again.
 */
package com.taobao.cun.bundle.business.ann.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SelectableTextView extends AppCompatTextView {

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The toggle runs only for selectable text and always leaves the view enabled, even if it
        // had been disabled before attachment.
        if (isTextSelectable()) {
            setEnabled(false);
            setEnabled(true);
        }
    }
}
