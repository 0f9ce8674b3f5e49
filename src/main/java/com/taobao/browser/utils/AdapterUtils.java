/*
 * Hides the title bar of either a support-library activity or a plain platform activity.
 */
package com.taobao.browser.utils;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen helpers that work whatever kind of activity the browser is.
 */
public class AdapterUtils {
    public static void safeHideActionbar(Activity activity) {
        // The AppCompat branch is tried first so its support action bar is the one hidden. A null
        // activity fails both checks, and nothing happens.
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        } else if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }
}
