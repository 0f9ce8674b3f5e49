// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's click tracking, handed on to the analytics stand-in.
package com.ali.user.mobile.log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public final class UserTrackAdapter {

    private UserTrackAdapter() {
    }

    public static void sendControlUT(String page, String control) {
        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder(page, control).build());
    }
}
