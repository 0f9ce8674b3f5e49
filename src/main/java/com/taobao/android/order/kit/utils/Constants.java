/*
 * Holds shared static values for the order kit: a cap of three buttons, plus a screen density
 * defaulting to 2.0 and a screen width and height that stay 0 until assigned.
 */
package com.taobao.android.order.kit.utils;

/**
 * 将分散在项目中各处的常量进行集中管理
 *
 *
 */
public class Constants {
    //小屏手机上最多显示按钮数量
    public static final int DEFAULT_SHOW_BUTTON_COUNT = 3;
    // 屏幕密度
    public static float screen_density = 2.0f;
    // 屏幕宽高
    public static int screen_width;
    public static int screen_height;
}
