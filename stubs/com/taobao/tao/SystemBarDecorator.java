/*
 * Stand-in for the host framework's status bar helper of its base screen: it colours the
 * screen's status bar.
 */
package com.taobao.tao;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class SystemBarDecorator {
    private final Activity activity;

    public SystemBarDecorator(Activity activity) {
        this.activity = activity;
    }

    /** Colours the status bar; darkIcons asks for dark icons on a light colour. */
    public void setStatusBarColor(int color, boolean darkIcons) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
