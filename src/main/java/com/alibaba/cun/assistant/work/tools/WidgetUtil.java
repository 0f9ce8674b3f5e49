/*
 * Sets the horizontal margins of each tab in a support-library TabLayout by reaching its private
 * mTabStrip field through reflection. setIndicator posts the work to the view's message queue and
 * converts the dp values to pixels. It then gives every tab child an equal-weight layout with
 * those margins.
 */
package com.alibaba.cun.assistant.work.tools;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class WidgetUtil {
    /**
     * @param tabs         tabs
     * @param leftDip      左边宽度 单位dp
     * @param rightDip     右边宽度 单位dp
     *                     <p>
     *                     动态设置tab指示器左右边缘宽度
     */
    public static void setIndicator(final TabLayout tabs, final int leftDip,
            final int rightDip) {
        if (tabs == null) {
            return;
        }
        // Posting runs the change on the UI thread's message queue, after any work already queued
        // there.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> tabLayout = tabs.getClass();
                    Field tabStrip = null;
                    try {
                        // Any reflection or cast failure ends in the outer catch, which only
                        // prints the stack trace.
                        tabStrip = tabLayout.getDeclaredField("mTabStrip");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    tabStrip.setAccessible(true);
                    LinearLayout llTab = null;
                    try {
                        llTab = (LinearLayout) tabStrip.get(tabs);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // The conversion uses the system display metrics and truncates toward zero.
                    // For example, 10 dp at density 2.0 gives 20 px, and 3 dp at density 1.5 gives
                    // 4 px (4.5 truncated).
                    int left = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources
                                    .getSystem().getDisplayMetrics());
                    int right = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources
                                    .getSystem().getDisplayMetrics());
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        // Clearing the padding and using width 0 with weight 1 makes every tab
                        // take an equal share of the strip width. Each tab's left and right
                        // margins come out of its own share.
                        child.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        params.leftMargin = left;
                        params.rightMargin = right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

}
