// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;

import java.util.List;

/** Stand-in for the chat SDK: the frame of its list pages (a title over a list). */
class ListPage {
    static LinearLayout build(Context context, View title, String defaultTitle, List<String> rows, ListView.OnItemClickListener onClick) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        if (title == null) {
            TextView text = new TextView(context);
            text.setText(defaultTitle);
            title = text;
        }
        page.addView(title);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(onClick);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    static void openChat(Fragment fragment, String userId) {
        YWIMKit kit = YWAPI.currentKit();
        Intent intent = kit.getChattingActivityIntent(userId, null);
        fragment.startActivity(intent);
    }
}
