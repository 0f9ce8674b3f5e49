/*
 * Base for the uploaders, each of which implements upload(), plus a shared check for a connected
 * active network.
 */
package com.tmall.ighw.tracklog.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class UploadLog {
    public abstract void upload();

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false when the connectivity service or the active network info is missing, so
        // those cases count as offline.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
