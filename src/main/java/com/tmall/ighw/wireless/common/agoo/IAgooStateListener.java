/*
 * Registration change callbacks, invoked on AgooHub's own thread.
 */
package com.tmall.ighw.wireless.common.agoo;

public interface IAgooStateListener {
    void onRegistered(String deviceId);
    void onUnregistered(String deviceId);
}
