/*
 * Stand-in for the performance monitor's entry for apps. There is no monitor server here: it
 * keeps the app's properties (deviceId, onlineAppKey, appVersion, ...).
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class OtherAppApmInitiator {
    private static final Map<String, Object> PROPERTIES = new HashMap<>();

    public void init(Application application, Map<String, Object> properties) {
        synchronized (PROPERTIES) {
            PROPERTIES.putAll(properties);
        }
    }
}
