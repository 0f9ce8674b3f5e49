/*
 * Stand-in for the scan-code SDK: the viewfinder frame: a frame whose body is the view itself.
 */
package com.taobao.taobao.scancode.huoyan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewfinderHuoyanViewV2 extends FrameLayout {

    public ViewfinderHuoyanViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getViewfinderBody() {
        return this;
    }
}
