/*
 * Stand-in for the scan-code SDK's location switch: the position is asked for anew (no cache
 * switch is set remotely).
 */
package com.taobao.taobao.scancode;

public class LocationSwitch {

    public static boolean isUseCacheLocation() {
        return false;
    }
}
