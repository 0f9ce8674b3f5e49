/*
 * Stand-in for the UI kit's error view (the kit is not served): an icon line, a title, a
 * subtitle and one button, stacked.
 */
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TBErrorView extends LinearLayout {

    public enum ButtonType {
        BUTTON_POSITIVE
    }

    private final TextView icon;
    private final TextView title;
    private final TextView subTitle;
    private final Button button;

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new TextView(context);
        title = new TextView(context);
        subTitle = new TextView(context);
        button = new Button(context);
        addView(icon);
        addView(title);
        addView(subTitle);
        addView(button);
    }

    public void setIconfont(String text) {
        icon.setText(text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
