/*
 * Supplies the custom view for a toolbar menu item. onCreateActionView(MenuItem) builds a
 * CunMenuItemView from the CunMenuItemData set earlier, using the icon color from the owning
 * CunToolbar's attrs. setMenuItemData has to be called before the menu asks for the view. Without
 * data, the view comes back with no icon, no tint and no click handler. The created view is kept
 * in menuItemView, so iconColorUpdate can recolor it later.
 */
package com.taobao.cun.ui.toolbar.view;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.callback.CunMenuOnClickListener;
import com.taobao.cun.ui.toolbar.core.CunMenuItemData;
import com.taobao.cun.ui.toolbar.core.CunToolbar;

/**
 * Menu渲染 负责Menu的样式渲染 核心就是调用onCreateActionView方法
 */
public class CunMenuProvider extends ActionProvider {
    private Context context;
    CunMenuItemView menuItemView;

    private CunToolbar helper;
    private CunMenuItemData itemData;
    private CunMenuOnClickListener listener;

    private MenuItem menuItem;

    public CunMenuProvider(Context context, CunToolbar helper) {
        super(context);
        this.context = context;
        this.helper = helper;
    }

    public void setOnClickListener(CunMenuOnClickListener listener) {
        this.listener = listener;

    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setMenuItemData(CunMenuItemData itemData) {
        this.itemData = itemData;
    }

    @Override
    public View onCreateActionView() {
        // The no-argument variant returns null; the MenuItem variant below is the one that builds
        // the view.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem item) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuItemView = new CunMenuItemView(context);
        menuItemView.setLayoutParams(params);

        // The color is read once at creation, so later changes to the attrs only reach this item
        // through iconColorUpdate.
        String alwaysIconColor = helper.getCunToolbarAttrs().alwaysIconColor;

        if(itemData!=null){
            // A positive resource id wins over the URL. With neither set, the icon keeps whatever
            // the layout inflated.
            if (itemData.getIconId()>0) {
                menuItemView.setImageResource(itemData.getIconId());
            }else if(CunToolbarUtil.isNotEmpty(itemData.getIconUrl())){
                menuItemView.setIconByUrl(itemData.getIconUrl());
            }
            // The color is applied after the icon so that the tint lands on the drawable just set.
            menuItemView.updateIconColor(alwaysIconColor);
            menuItemView.setInnerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemData is read when the tap happens, so a later setMenuItemData changes
                    // which data and listener a tap reaches.
                    if (itemData.getListener() != null) {
                        itemData.getListener().onClick(v, itemData);
                    }
                }
            });

        }


        return menuItemView;
    }

    /**
     * menuItemView is null until onCreateActionView(MenuItem) has run.
     */
    public void iconColorUpdate(String iconColor) {
        menuItemView.updateIconColor(iconColor);
    }


}
