// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's bottom menu: one line of text for each item.
package com.ali.user.mobile.ui.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends DialogFragment {

    private List<MenuItem> menuItems = new ArrayList<>();

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            TextView line = new TextView(inflater.getContext());
            line.setText(item.getText());
            line.setPadding(48, 36, 48, 36);
            line.setOnClickListener(item.getMenuItemOnClickListener());
            list.addView(line);
        }
        return list;
    }
}
