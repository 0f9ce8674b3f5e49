// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.sdk.android.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's flex-grid renderer (not rebuilt): it shows the box's body text in one
 * view, tagged with the body's actions and clicked through the given listener.
 */
public class FlexGridViewManager {
    public static View getContentLayoutFromMsg(Context context, float grid, RelativeLayout parent, Box box, int position,
                                               boolean self, View.OnClickListener listener, Object longClick,
                                               Object message, Object extra) {
        TextView view = new TextView(context);
        if (box.body != null) {
            view.setText(box.body.optString("text"));
            JSONArray actions = box.body.optJSONArray("action");
            if (actions != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < actions.length(); i++) {
                    list.add(actions.optString(i));
                }
                view.setTag(R.id.template_item_action, list);
            }
        }
        view.setOnClickListener(listener);
        parent.addView(view);
        return view;
    }
}
