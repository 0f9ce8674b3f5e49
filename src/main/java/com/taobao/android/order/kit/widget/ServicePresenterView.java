/*
 * Fills the layout with one small text label per service name, removing any labels left from an
 * earlier call.
 */
package com.taobao.android.order.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the names of an item's services in a row, one label each.
 */
public class ServicePresenterView extends LinearLayout {

    public ServicePresenterView(Context context) {
        super(context);
    }

    public ServicePresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearServices() {
        removeAllViews();
    }

    public void setServices(List<String> names) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // names must not be null; an empty list leaves the view empty.
        for (String name : names) {
            TextView label = new TextView(getContext());
            label.setText(name);
            label.setTextSize(11);
            // Right padding of 8 dp is converted with the screen density, giving 8 px at density 1
            // and 24 px at density 3. It keeps each label apart from the next.
            label.setPadding(0, 0, (int) (8 * density), 0);
            addView(label);
        }
    }
}
