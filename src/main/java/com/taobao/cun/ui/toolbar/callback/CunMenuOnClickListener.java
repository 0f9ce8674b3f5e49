/*
 * Called when a toolbar menu item is tapped, with the view and item data.
 */
package com.taobao.cun.ui.toolbar.callback;

import android.view.View;

import com.taobao.cun.ui.toolbar.core.CunMenuItemData;

public interface CunMenuOnClickListener {
    void onClick(View view, CunMenuItemData menuItemData);
}
