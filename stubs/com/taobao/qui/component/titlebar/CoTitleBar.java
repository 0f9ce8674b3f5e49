// Stand-in for the vendor UI kit's title bar (com.taobao.qui): a bar showing a title.
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CoTitleBar extends TextView {
    public CoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
