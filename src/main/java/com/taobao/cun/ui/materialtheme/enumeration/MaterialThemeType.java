package com.taobao.cun.ui.materialtheme.enumeration;

import android.support.annotation.NonNull;

/**
 * 4种场景
 */
public enum MaterialThemeType {

    // 普通页面
    ACTIONBAR(1),

    // 无ActionBar页面
    NO_ACTIONBAR(2),

    // 半沉浸式
    ASEMI_IMMERSED(3),

    // 沉浸式
    IMMERSED(4);

    private final int id;

    MaterialThemeType(int id) {
        this.id = id;
    }

    /**
     * whether the status bar of @param type is translucent.
     *
     * @return boolean
     */
    public static boolean isStatusBarTranslucent(@NonNull MaterialThemeType type) {
        // Only ASEMI_IMMERSED and IMMERSED count as translucent. A null type returns false instead
        // of throwing, because == only compares references.
        MaterialThemeType[] types = new MaterialThemeType[]{ASEMI_IMMERSED, IMMERSED};
       for(MaterialThemeType t : types){
           if(type == t){
               return true;
           }
       }

        return false;
    }

    /**
     * whether the navigation bar of @param type is translucent.
     *
     * @return boolean
     */
    public static boolean isNavigationBarTranslucent(@NonNull MaterialThemeType type) {
        // ASEMI_IMMERSED differs from IMMERSED only here: its status bar is translucent but its
        // navigation bar is not.
        return type == IMMERSED;
    }




}
