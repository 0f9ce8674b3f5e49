/*
 * Builds a bottom bar of equal-width text tabs from the items array that init stores, so init must
 * run before createLayout. Each tab reports its position through the callback that init also
 * keeps.
 */
package com.taobao.browser.view;

import android.app.Activity;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tab bar a page puts at the bottom of the browser screen: params {"items": [{"title": ..}]};
 * a tap tells the page "TBTabBar.Event.click" with the tab's index.
 */
public class TabBar {
    private final Activity activity;
    /**
     * Starts empty, so calling createLayout before init, or with params lacking items, gives a bar
     * with no tabs.
     */
    private JSONArray items = new JSONArray();
    private WVCallBackContext callback;

    public TabBar(Activity activity) {
        this.activity = activity;
    }

    public void init(String params, WVCallBackContext callback) {
        this.callback = callback;
        // Params that cannot be parsed are ignored and the earlier items are kept. The callback is
        // replaced even then.
        try {
            JSONArray a = new JSONObject(params).optJSONArray("items");
            if (a != null) {
                items = a;
            }
        } catch (Exception ignored) {
        }
    }

    public RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that tab is shown
            // with empty text.
            JSONObject item = items.optJSONObject(i);
            TextView tab = new TextView(activity);
            tab.setText(item == null ? "" : item.optString("title"));
            tab.setTextColor(Color.DKGRAY);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // Copied into a final local so each listener captures its own position, e.g. the third
            // tab fires {"index":2}.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback, taps do nothing.
                    if (callback != null) {
                        callback.fireEvent("TBTabBar.Event.click", "{\"index\":" + index + "}");
                    }
                }
            });
            // Width 0 with weight 1 splits the bar equally, e.g. four tabs each take a quarter of
            // its width.
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the tab row to the bottom of the returned wrapper layout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(bar, lp);
        return layout;
    }
}
