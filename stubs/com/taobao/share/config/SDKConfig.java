// Stand-in for the share-password SDK (see README, stand-ins): its switches.
package com.taobao.share.config;

import java.util.Map;

public class SDKConfig {
    private static boolean disablePicPassword;

    /** Reads the switch "share_disable_picPassword" ("true" turns picture passwords off). */
    public static void setDisablePicPassword(Map<String, String> config) {
        disablePicPassword = config != null && "true".equals(config.get("share_disable_picPassword"));
    }
}
