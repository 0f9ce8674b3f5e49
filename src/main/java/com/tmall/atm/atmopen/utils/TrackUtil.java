/*
 * Sends tracking events under one fixed module name and swallows any exception, so tracking never
 * fails a caller.
 */
package com.tmall.atm.atmopen.utils;

import com.tmall.ighw.tracklog.TrackPoint;

public class TrackUtil {
    private static final String TRACK_MODULE = "readStarAtmOpen";

    public static void track(String point, String... args) {
        try {
            TrackPoint.trackEvent(TRACK_MODULE, point, 50001, 0, args);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
