/*
 * Holds a player controller's views and screen size as public mutable fields for code in the same
 * package, with no logic of its own.
 */
package com.taobao.mediaplay.playercontrol;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

class ControllerHolder {
    public ImageView icon;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public View bottomBar;
    public SeekBar seekBar;
    public View topBar;
    public FrameLayout container;
    public int screenHeight;
    public int screenWidth;
}
