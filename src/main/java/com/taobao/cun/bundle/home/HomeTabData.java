/*
 * Describes one home tab: its key, priority, fragment class and arguments, and login requirement.
 * It holds either resource ids or text and a url for the title and icon.
 */
package com.taobao.cun.bundle.home;

import android.os.Bundle;

public class HomeTabData {
    //TabId的一级缓存,可1,2,3...,也可A,B,C..., 或者one,two,three..., 这里我直接用String
    public final String   key      ;
    //Tab的顺序
    public final int      priority ;
    // Tab的Title，在此可直接传入资源id
    public final int      titleResId;
    // Tab的IconUrl，这里必须用URL
    public final String   iconUrl  ;

    //titleResId 与 titleText二选一   iconResId与iconUrl二选一
    public final String titleText;
    public final int iconResId;

    // fragment的class
    public final Class<?> fragClass;
    // 需要传进去的参数
    public final Bundle   args;
    // 即将点击的Fragment是否需要登录之后才能查看
    public boolean needLogin = false;

    /**
     * Resource form: titleText and iconUrl are set to empty strings, so the text fields are never
     * null.
     */
    public HomeTabData(int priority, String key, int titleResId, int iconResId, Class<?> fragClass, boolean needLogin, Bundle args) {
        this.key = key;
        this.priority = priority;

        this.titleResId = titleResId;
        this.titleText = "";
        this.iconResId = iconResId;
        this.iconUrl = "";

        this.fragClass = fragClass;
        this.args = args;
        this.needLogin = needLogin;
    }

    /**
     * Text form: titleResId and iconResId are set to 0.
     */
    public HomeTabData(int priority, String key, String titleText, String iconUrl, Class<?> fragClass, boolean needLogin, Bundle args) {
        this.key = key;
        this.priority = priority;

        this.titleResId = 0;
        this.titleText = titleText;
        this.iconResId = 0;
        this.iconUrl = iconUrl;

        this.fragClass = fragClass;
        this.args = args;
        this.needLogin = needLogin;
    }
}
