/*
 * Sends a tracking event through TrackPoint under a fixed tag, node and code with the given
 * strings. Any exception is printed and not thrown.
 */
package com.tmall.ighw.devicesn;

import com.tmall.ighw.tracklog.TrackPoint;

public class TrackUtil {

    private static final String TAG = "DeviceSnOffer";

    public static void track(String node, String... pair) {
        try {
            TrackPoint.trackEvent(TAG, node, 50001, 0, pair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
