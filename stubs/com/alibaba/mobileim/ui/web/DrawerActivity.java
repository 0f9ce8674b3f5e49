// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.ui.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

/** Stand-in for the chat SDK: the drawer that shows a template menu's content until FINISH_DRAWER. */
public class DrawerActivity extends Activity {
    private final BroadcastReceiver finish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText(getIntent().getStringExtra("EXTRA_CONTENT"));
        setContentView(content);
        LocalBroadcastManager.getInstance(this).registerReceiver(finish, new IntentFilter("FINISH_DRAWER"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finish);
        super.onDestroy();
    }
}
