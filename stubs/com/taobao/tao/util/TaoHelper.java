/*
 * Stand-in for the host framework's device helper: is the device of this maker.
 */
package com.taobao.tao.util;

import android.os.Build;

public class TaoHelper {
    public static boolean isSpecialManuFacturer(String maker) {
        return maker != null && maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The ttid for a gateway request: null, so the request keeps the one the gateway's instance
     * was set up with.
     */
    public static String getTTID() {
        return null;
    }
}
