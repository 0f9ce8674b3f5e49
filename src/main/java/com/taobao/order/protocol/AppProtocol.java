package com.taobao.order.protocol;

import android.content.Context;

/**
 * The host app's identity, as the order SDK reports it.
 */
public interface AppProtocol {
    String getTtid(Context context);

    String getPackageName(Context context);

    String getAppName(Context context);

    String getAppVersion(Context context);

    int getPackageId(Context context);
}
