/*
 * A facade over one CunToolbar created for the given activity, through which callers add menu
 * items, wrap content views and set the title, navigation, colors and separator. Every public
 * method forwards its arguments unchanged to that toolbar and returns its result, so all behavior
 * and any validation of values such as color strings live in CunToolbar.
 */
package com.taobao.cun.ui.toolbar.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.ui.toolbar.data.CunTitleGravity;

public class CunToolBarHelper {

    private Activity activity;
    private CunToolbar cunToolbar;

    /**
     * The toolbar is built here, so each helper owns exactly one CunToolbar for its whole life,
     * and every later call configures that same instance.
     */
    public CunToolBarHelper(Activity activity) {
        this.activity = activity;
        cunToolbar = new CunToolbar(activity);
    }

    /**
     * The three overloads take a layout resource, a view, or a view with layout params, and each
     * returns whatever container the toolbar builds around that content.
     */
    public ViewGroup getContentWrapperView(@LayoutRes int contentView){
       return cunToolbar.getContentWrapperView(contentView);
    }

    public ViewGroup getContentWrapperView(View rootView){
        return cunToolbar.getContentWrapperView(rootView);
    }

    public ViewGroup getContentWrapperView(View rootView, ViewGroup.LayoutParams params){
        return cunToolbar.getContentWrapperView(rootView,params);
    }

    /**
     * Normal menu items and overflow menu items are kept apart by calling different toolbar
     * methods; the item data is passed as is.
     */
    public void addMenuItem(CunMenuItemData cunMenuItemData){
        cunToolbar.addMenuItem(cunMenuItemData);
    }

    public void addMoreMenuItem(CunMenuItemData cunMenuItemData){
        cunToolbar.addMoreMenuItem(cunMenuItemData);
    }

    /**
     * The title gravity is passed along with the text, so both are applied together.
     */
    public void setTitle(CharSequence title, CunTitleGravity titleGravity){
        cunToolbar.setTitle(title,titleGravity);
    }

    public void setTitleColor(String titleColor){
        cunToolbar.setTitleColor(titleColor);
    }

    public void setToolbarBackgroundColor(String bgColor){
        cunToolbar.setToolbarBackgroundColor(bgColor);
    }

    public void setNavigationEnable(boolean enable){
        cunToolbar.setNavigationEnable(enable);
    }

    /**
     * The navigation icon can be given as a resource id, an icon URL or a Drawable; each form has
     * its own setter.
     */
    public void setNavigationResId(@DrawableRes int navigationResId){
        cunToolbar.setNavigationResId(navigationResId);
    }

    public void setNavigationIconUrl(String navigationIconUrl){
       cunToolbar.setNavigationIconUrl(navigationIconUrl);
    }

    public void setNavigationDrawable(Drawable navigationDrawable){
        cunToolbar.setNavigationDrawable(navigationDrawable);
    }

    public void setNavigationListener(View.OnClickListener navigationListener){
        cunToolbar.setNavigationListener(navigationListener);
    }
    /**
     * These color setters take color strings and hand them over unparsed; the toolbar decides how
     * each string is applied.
     */
    public void setAlwaysIconColor(String color){
        cunToolbar.setAlwaysIconColor(color);
    }

    public void setMoreIconColor(String color){
        cunToolbar.setMoreIconColor(color);
    }

    public void setPopupWindowBackgroundColor(String color){
        cunToolbar.setPopupWindowBackgroundColor(color);
    }

    public void setPopupWindowDividerColor(String color){
        cunToolbar.setPopupWindowDividerColor(color);
    }

    public void setPopWindowTitleColor(String color){
        cunToolbar.setPopWindowTitleColor(color);
    }

    public void showToolbar(boolean show){
       cunToolbar.showToolbar(show);
    }

    public void showSeparateView(boolean show){
        cunToolbar.showSeparateView(show);
    }

    public void setSeparateViewColor(String color){
        cunToolbar.setSeparateViewColor(color);
    }

    /**
     * The height is passed as a plain int; the toolbar decides its unit.
     */
    public void setSeparateViewHeight(int height){
        cunToolbar.setSeparateViewHeight(height);
    }

    /**
     * Returns the toolbar's own title view, so changes made to it directly affect the visible
     * title.
     */
    public TextView getTitleView(){
        return cunToolbar.getTitleView();
    }

    /**
     * Forwards to the toolbar's clearMenuItem, which has a different name from this method.
     */
    public void clearAllMenuItem(){
        cunToolbar.clearMenuItem();
    }
}
