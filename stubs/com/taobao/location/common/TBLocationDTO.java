/*
 * Stand-in for the location SDK's answer: whether a position was had, its coordinates and city.
 */
package com.taobao.location.common;

public class TBLocationDTO {
    private boolean navSuccess;
    private String longitude;
    private String latitude;
    private String cityName;

    public boolean isNavSuccess() {
        return navSuccess;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCityName() {
        return cityName;
    }
}
