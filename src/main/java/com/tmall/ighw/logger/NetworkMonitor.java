/*
 * Caches the active network's NetworkInfo, refreshes it on each connectivity broadcast, and
 * answers connection and type-name queries from that cache. One instance is built when the class
 * is initialized, and its receiver is registered with the application context.
 */
package com.tmall.ighw.logger;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alibaba.android.common.ServiceProxyFactory;

public class NetworkMonitor {

    /**
     * Built eagerly, so class initialization fails if ServiceProxyFactory has no application
     * context yet.
     */
    private static final NetworkMonitor instance = new NetworkMonitor();

    private final Context context;

    private NetworkInfo networkInfo;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public boolean isConnected() {
        // The field is copied to a local so the null check and the call use the same object, even
        // if the receiver replaces the field in between.
        NetworkInfo networkInfo = this.networkInfo;
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getNetworkTypeName() {
        NetworkInfo networkInfo = this.networkInfo;
        return networkInfo == null ? null : networkInfo.getTypeName();
    }

    private NetworkMonitor() {
        this.context = ServiceProxyFactory.getProxy().getApplicationContext();
        if (this.context == null) {
            throw new IllegalStateException("ServiceProxyFactory.registerProxy not init");
        }
        updateNetworkInfo();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkInfo();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("MissingPermission")
    private void updateNetworkInfo() {
        // The runtime permission is checked only when both the app target and the device are at
        // API 23 or higher. Without the permission the cache becomes null, so isConnected returns
        // false and the type name is null.
        if (context.getApplicationInfo().targetSdkVersion >= 23 &&
                Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                networkInfo = null;
                return;
            }
        }
        networkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
    }

}
