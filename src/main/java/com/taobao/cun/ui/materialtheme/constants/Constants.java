/*
 * Holds shared string keys for theme colors and has no behavior; each value is the exact key text
 * used.
 */
package com.taobao.cun.ui.materialtheme.constants;

/**
 * 全局的常量
 */
public final class Constants {

    /**
     * Key for the whole theme color set; it uses hyphens, while the per-color keys below use
     * underscores.
     */
    public static final String KEY_MATERIAL_THEME_COLOR = "material-theme-color";

    // 主色调
    public static final String KEY_PRIMARY_COLOR = "primary_color";

    //dark
    public static final String KEY_DARK_PRIMARY_COLOR = "dark_primary_color";

    //light
    public static final String KEY_LIGHT_PRIMARY_COLOR = "light_primary_color";

    // 强调色
    public static final String KEY_ACCENT_COLOR = "accent_color";

    /**
     * Key for the main text color, paired with the secondary text key.
     */
    public static final String KEY_PRIMARY_TEXT_COLOR = "primary_text_color";

    public static final String KEY_SECONDARY_TEXT_COLOR = "secondary_text_color";

    public static final String KEY_ICON_COLOR = "icon_color";

    public static final String KEY_DIVIDER_COLOR = "divider_color";

    /** titlebar 文字颜色 */
    public static final String KEY_TITLE_TEXT_COLOR = "title_text_color";

}
