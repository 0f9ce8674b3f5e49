// Stand-in for the DinamicX renderer SDK (see README, stand-ins). Told when templates are downloaded or updated.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(DXNotificationResult result);
}
