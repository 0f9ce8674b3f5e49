/*
 * Keeps the process-wide toolbar defaults as static fields, which CunToolbarAttrs copies into
 * every new instance. newBuilder returns a builder whose setters assign through an instance
 * reference. Every field is static, so each assignment changes the shared default itself rather
 * than a private copy. Builder calls therefore have to run before the attrs they should affect are
 * constructed. They then stay in effect for every toolbar created later.
 */
package com.taobao.cun.ui.toolbar.data;

import android.support.annotation.DrawableRes;

import com.taobao.cun.ui.R;
import com.taobao.cun.util.StringUtil;

public class CunToolbarDefaultValue {
    //toolbar
    public static CharSequence title;
    public static String titleTextColor = "#FFFFFF";
    public static CunTitleGravity titleGravity = CunTitleGravity.Center;

    public static String backgroundColor = "#1774FF";

    public static boolean navigationEnable = true;
    @DrawableRes
    public static int navigationResId = R.drawable.cun_toolbar_back;

    //menu
    public static String alwaysIconColor = "#FFFFFF";
    public static String moreIconColor = "#ff333333";
    public static boolean defaultMenuEnable = false;

    //分割线
    public static boolean showBottomSeparate = false;
    public static String separateColor = "#fff3f3f3";
    public static int separateHeight = 1;

    // toolBar阴影属性
    public static int shadowElevation = 0;

    //弹出层
    public static  String popWindowColor = null;
    public static  String popWindowDividerColor = null;
    public static  String popWindowTitleColor = "#ff333333";

    /**
     * The instance made here holds no state of its own; it only gives the builder a reference
     * through which the static fields are written.
     */
    public static CunToolBarValueBuilder newBuilder(){
        return new CunToolBarValueBuilder(new CunToolbarDefaultValue());
    }

    public static class CunToolBarValueBuilder {
        private CunToolbarDefaultValue value;

        public CunToolBarValueBuilder(CunToolbarDefaultValue value){
            this.value = value;
        }

        public CunToolBarValueBuilder setTitle(String title) {
            value.title = title;
            return this;
        }

        /**
         * Only the exact lowercase "center" selects Center. "Center", null or any other text falls
         * to Left, so this call always overwrites the default.
         */
        public CunToolBarValueBuilder setTitleGravity(String titleGravity) {
            if("center".equals(titleGravity)){
                value.titleGravity = CunTitleGravity.Center;
            }else{
                value.titleGravity = CunTitleGravity.Left;
            }
            return this;
        }

        public CunToolBarValueBuilder setTitleTextColor(String titleTextColor) {
            // Null or empty input keeps the current default instead of clearing it.
            if (StringUtil.isNotEmpty(titleTextColor)){
                value.titleTextColor = titleTextColor;
            }
            return this;
        }

        public CunToolBarValueBuilder setBackgroundColor(String backgroundColor) {
            // Uses the same empty-input guard as the title color.
            if (StringUtil.isNotEmpty(backgroundColor)){
                value.backgroundColor = backgroundColor;
            }
            return this;
        }

        /**
         * Unlike the color setters there is no guard, so the given boolean is always written.
         */
        public CunToolBarValueBuilder setNavigationEnable(boolean navigationEnable) {
            value.navigationEnable = navigationEnable;
            return this;
        }

    }
}
