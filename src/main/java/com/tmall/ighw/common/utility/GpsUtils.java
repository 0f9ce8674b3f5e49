/*
 * Straight-line distance in meters between two latitude/longitude points, found by placing both in
 * Android Location objects and calling distanceTo, whose float result is widened to double.
 */
package com.tmall.ighw.common.utility;

import android.location.Location;

public class GpsUtils {

    /**
     * 根据经纬度计算距离
     *
     * @return 单位米
     */
    public static double distanceBetween(double originLatitude, double originLongitude, double latitude, double longitude){
        Location locationA = new Location("Source");
        locationA.setLatitude(originLatitude);
        locationA.setLongitude(originLongitude);
        Location locationB = new Location("Dest");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        return locationA.distanceTo(locationB);
    }
}
