/*
 * Supplies the device id; TrackLogManager.init stores the implementation in GlobalData.
 */
package com.tmall.ighw.tracklog;

public interface IDeviceInfo {
    String getDeviceId();
}
