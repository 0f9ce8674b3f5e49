/*
 * Sends and receives the app's own refresh broadcast: one action, with an extra per screen key and
 * an immediate flag.
 */
package com.taobao.order.common.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The broadcast that asks the order screens to refresh: its extra names the screen
 * ("orderListNeedRefresh", "orderDetailNeedRefresh"), and "immediatelyRefresh" whether to do it now.
 */
public final class BroadcastHelper {

    public static final String ACTION_NEED_REFRESH = "com.taobao.order.action.NEED_REFRESH";

    private BroadcastHelper() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_NEED_REFRESH);
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps don't reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendActivityNeedRefreshBroadcast(Context context, String needRefreshKey, boolean immediately) {
        Intent intent = new Intent(ACTION_NEED_REFRESH);
        // Limited to this package, so no other app receives it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(needRefreshKey, true);
        intent.putExtra("immediatelyRefresh", immediately);
        context.sendBroadcast(intent);
    }
}
