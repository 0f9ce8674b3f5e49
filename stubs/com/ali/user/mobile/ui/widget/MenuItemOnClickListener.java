// Stand-in for the sign-in SDK (see README, stand-ins).
// A tap on a bottom menu line: closes the menu, then runs the line's action.
package com.ali.user.mobile.ui.widget;

import android.view.View;

public abstract class MenuItemOnClickListener implements View.OnClickListener {

    private final BottomMenuFragment menu;
    private final MenuItem item;

    public MenuItemOnClickListener(BottomMenuFragment menu, MenuItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        menu.dismissAllowingStateLoss();
        onClickMenuItem(v, item);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
