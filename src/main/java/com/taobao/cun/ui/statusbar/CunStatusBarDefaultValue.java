/*
 * Mutable static defaults for status bar styling: a dark flag and two hex background colors.
 */
package com.taobao.cun.ui.statusbar;

public class CunStatusBarDefaultValue {

    /** 默认暗色 */
    public static boolean isDark = true;

    /** 默认背景 */
    public static String primaryBackgroundColor = "#1774FF";


    /** 默认暗背景 */
    public static String primaryDarkBackgroundColor = "#065EE2";

}
