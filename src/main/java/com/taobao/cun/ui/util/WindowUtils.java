/*
 * Adds window flags, doing nothing when the window is null.
 */
package com.taobao.cun.ui.util;

import android.view.Window;

/**
 * Window 工具
 */
public class WindowUtils {

    public static void addWindowFlags(Window window, int flags) {
        if (window != null) {
            window.addFlags(flags);
        }
    }
}
