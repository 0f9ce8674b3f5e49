/*
 * Fills the row with one small text label per service, and rebuilds every label on each call to
 * setServices.
 */
package com.taobao.android.trade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the services of an item in a row, one label each.
 */
public class ServicePresenterView extends LinearLayout {

    public ServicePresenterView(Context context) {
        super(context);
    }

    public ServicePresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setServices(List<ServiceData> services) {
        // Clears the labels of the previous call, so repeated calls replace the row rather than
        // append to it.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // The list must not be null; an empty list leaves the row empty.
        for (ServiceData service : services) {
            TextView label = new TextView(getContext());
            label.setText(service.text);
            label.setTextSize(11);
            // Converts 8dp of right padding to pixels to space the labels apart; for example,
            // density 2 gives 16px.
            label.setPadding(0, 0, (int) (8 * density), 0);
            addView(label);
        }
    }

    /** One service: its label. */
    public static class ServiceData {
        public String text;
    }
}
