/*
 * Holds the display settings of one toolbar. Each field is seeded from the matching static in
 * CunToolbarDefaultValue when the object is created. Because the values are copied at
 * construction, changing a static default afterwards does not reach attrs that already exist.
 * Colors are kept as strings and parsed later. For example, CunMenuProvider reads alwaysIconColor
 * and CunIconTextView parses it with Color.parseColor, so it must be in a form that method
 * accepts.
 */
package com.taobao.cun.ui.toolbar.data;

import android.support.annotation.DrawableRes;

public class CunToolbarAttrs {
    public CharSequence title = CunToolbarDefaultValue.title;
    public String titleTextColor = CunToolbarDefaultValue.titleTextColor;
    public CunTitleGravity titleGravity = CunToolbarDefaultValue.titleGravity;

    public String backgroundColor = CunToolbarDefaultValue.backgroundColor;

    public boolean navigationEnable = CunToolbarDefaultValue.navigationEnable;
    @DrawableRes
    public int navigationResId = CunToolbarDefaultValue.navigationResId;

    //menu
    public String alwaysIconColor = CunToolbarDefaultValue.alwaysIconColor;
    public String moreIconColor = CunToolbarDefaultValue.moreIconColor;
    public boolean defaultMenuEnable = CunToolbarDefaultValue.defaultMenuEnable;

    //分割线
    public boolean showBottomSeparate = CunToolbarDefaultValue.showBottomSeparate;
    public String separateColor = CunToolbarDefaultValue.separateColor;
    public int separateHeight = CunToolbarDefaultValue.separateHeight;

    // toolBar阴影属性
    public int toolBarShadowElevation = CunToolbarDefaultValue.shadowElevation;

    //弹出层
    public String popWindowColor = CunToolbarDefaultValue.popWindowColor;
    public String popWindowDividerColor = CunToolbarDefaultValue.popWindowDividerColor;
    public String popWindowTitleColor = CunToolbarDefaultValue.popWindowTitleColor;

    /**
     * Unlike the other fields, this one has no matching static default and simply starts as true.
     */
    public boolean showToolbar = true;


}
