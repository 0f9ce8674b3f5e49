// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's click tracking, handed on to the analytics stand-in.
package com.ali.user.mobile.log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class UserTrackAdapter {

    private UserTrackAdapter() {
    }

    public static void sendControlUT(String page, String control) {
        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(page, control).build());
    }

    public static void sendUT(String event) {
        sendUT("Page_Login", event, null);
    }

    public static void sendUT(String page, String event, Properties properties) {
        Map<String, String> values = new HashMap<String, String>();
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                values.put(name, properties.getProperty(name));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTCustomHitBuilder(event).setEventPage(page).setProperties(values).build());
    }
}
