/*
 * Stand-in for the gateway SDK's web-page bridge registration. Pages here reach the gateway
 * through the app's own plugins, so registering only marks the bridge as set up.
 */
package com.taobao.mtop;

public class MtopWVPluginRegister {
    private static volatile boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
