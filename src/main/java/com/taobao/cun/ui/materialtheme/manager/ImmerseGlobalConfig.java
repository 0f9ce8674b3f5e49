/*
 * Process-wide singleton holding the status bar height, which init reads from the system dimension
 * resource; until init runs, getStatusBarHeight returns 0.
 */
package com.taobao.cun.ui.materialtheme.manager;

import android.content.Context;
import android.content.res.Resources;

/**
 * 沉浸式的全局参数，启动时由 init 读出状态栏高度
 */
public class ImmerseGlobalConfig {

    private static final ImmerseGlobalConfig INSTANCE = new ImmerseGlobalConfig();

    private int statusBarHeight;

    public static ImmerseGlobalConfig getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.statusBarHeight = getSystemDimension(context.getResources(), "status_bar_height");
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    static int getSystemDimension(Resources resources, String name) {
        // Looks up a framework dimension by name; an id of 0 means no such resource, and then 0 is
        // returned.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
