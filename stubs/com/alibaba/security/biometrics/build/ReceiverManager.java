/*
 * Stand-in for the liveness SDK: its in-app broadcast receivers, on the support library's
 * LocalBroadcastManager.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class ReceiverManager {
    private final LocalBroadcastManager broadcastManager;

    private ReceiverManager(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static ReceiverManager getInstance(Context context) {
        return new ReceiverManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        broadcastManager.unregisterReceiver(receiver);
    }
}
