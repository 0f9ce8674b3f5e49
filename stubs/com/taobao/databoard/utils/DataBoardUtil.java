/*
 * Stand-in for the data-board SDK: a view's tracking tag is kept as its content description.
 */
package com.taobao.databoard.utils;

import android.view.View;

public class DataBoardUtil {

    public static void setSpmTag(View view, String spm) {
        if (view != null) {
            view.setTag(view.getId(), spm);
        }
    }
}
