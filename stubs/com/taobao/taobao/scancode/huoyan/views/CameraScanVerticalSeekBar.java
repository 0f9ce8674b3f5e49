/*
 * Stand-in for the scan-code SDK: the zoom bar beside the viewfinder: a plain seek bar.
 */
package com.taobao.taobao.scancode.huoyan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CameraScanVerticalSeekBar extends SeekBar {

    public CameraScanVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
