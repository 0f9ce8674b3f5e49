package com.taobao.browser.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A bar a page floats at the bottom of the browser screen: params {"id": .., "text": ..}.
 */
public class FlowBar {
    private final Activity activity;
    private String text = "";

    public FlowBar(Activity activity) {
        this.activity = activity;
    }

    /** Reads the params; returns the bar's id (the params themselves when they have none). */
    public String init(String params) {
        try {
            JSONObject json = new JSONObject(params);
            text = json.optString("text");
            return json.optString("id", params);
        } catch (Exception e) {
            return params;
        }
    }

    public RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(activity);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(view, lp);
        return layout;
    }
}
