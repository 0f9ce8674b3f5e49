/*
 * Stand-in for the liveness SDK: whether the detector runs on this device. The detector's list of
 * unsupported devices is not rebuilt: every device is supported.
 */
package com.alibaba.security.biometrics.build;

public class DeviceUtil {

    public static boolean isDeviceSupported() {
        return true;
    }
}
