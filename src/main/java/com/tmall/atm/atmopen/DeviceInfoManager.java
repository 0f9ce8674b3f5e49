/*
 * Reads device configuration from the getDeviceConfig API and exposes only string values; other
 * types give null.
 */
package com.tmall.atm.atmopen;

import android.content.Context;

class DeviceInfoManager extends ConfigDispatcher {


    DeviceInfoManager(Context context) {
        super(context, "DeviceInfoManager", "getDeviceConfig");
    }

    String getString(String key, boolean force) {
        Object v = getConfigValue(key, force);
        return v instanceof String ? (String) v : null;
    }
}
