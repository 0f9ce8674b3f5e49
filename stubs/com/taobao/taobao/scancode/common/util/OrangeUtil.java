/*
 * Stand-in for the scan-code SDK: its remote switches, at their defaults (no config server).
 */
package com.taobao.taobao.scancode.common.util;

public class OrangeUtil {

    public static boolean isUseOldViewFinderRect() {
        return false;
    }

    public static boolean isUseOldViewSystem() {
        return false;
    }

    public static boolean scanAREnable() {
        return false;
    }

    /** The object detector's switch. */
    public static class ObjectDetectEnable {
        public static void resetColdTime() {
        }
    }
}
