/*
 * Lets other code close an open scan screen by sending a broadcast with the fixed action, which
 * finishes the held activity. The activity is held only weakly, so once it is collected every
 * method quietly does nothing. Registering and unregistering both go through the activity's
 * application context, so both must run while the activity is still reachable. Failures in either
 * call are logged and swallowed.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

class ScanBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = ScanBroadcastReceiver.class.getSimpleName();
    /**
     * Weak so this receiver does not keep the activity alive; get() returns null once it is
     * collected.
     */
    private WeakReference<Activity> mActivityWeakReference;

    // 通知关闭扫码界面
    private static final String NOTIFY_CLOSE_SCAN_ACTIVITY = "NOTIFY_CLOSE_SCAN_ACTIVITY";


    ScanBroadcastReceiver(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Registers on the application context, not the activity, and registers nothing if the
     * activity is already gone.
     */
    void registerBroadcastReceiver() {
        Context context = fetchContext();
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFY_CLOSE_SCAN_ACTIVITY);

        try {
            context.registerReceiver(this, filter);
        } catch (Throwable t) {
            Log.d(TAG, "failed to registerReceiver", t);
        }
    }

    /**
     * If the activity has been collected by now, the context is null and no unregister is
     * attempted, so the receiver remains registered.
     */
    void unRegisterBroadcastReceiver() {
        Context context = fetchContext();
        if (context == null) {
            return;
        }

        try {
            context.unregisterReceiver(this);
        } catch (Throwable t) {
            Log.d(TAG, "failed to unregisterReceiver", t);
        }
    }

    // 收到通知后，关闭当前正在使用的扫码界面
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // TextUtils.equals is null-safe, so an intent without an action is simply ignored.
        if (TextUtils.equals(action, NOTIFY_CLOSE_SCAN_ACTIVITY)) {
            Activity activity = fetchActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private Context fetchContext() {
        Activity activity = fetchActivity();
        if (activity == null) {
            return null;
        }

        // Register and unregister both obtain the context here, so the pair always targets the
        // same application context.
        return activity.getApplicationContext();
    }

    private Activity fetchActivity() {
        return mActivityWeakReference != null ? mActivityWeakReference.get() : null;
    }
}
