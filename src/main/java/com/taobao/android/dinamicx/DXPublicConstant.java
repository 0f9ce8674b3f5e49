/*
 * Publishes two view-tag resource ids as public static, non-final fields.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamic.R;

public class DXPublicConstant {
    public static int expandedWidgetTagId = R.id.dx_tag_expanded_widget_on_view;
    public static int animationExpandedWidgetTagId = R.id.dx_tag_animation_expanded_widget_on_view;
}
