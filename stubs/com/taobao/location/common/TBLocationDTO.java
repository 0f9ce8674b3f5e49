/*
 * Stand-in for the location SDK's answer: whether a position was had, and its coordinates.
 */
package com.taobao.location.common;

public class TBLocationDTO {
    private boolean navSuccess;
    private String longitude;
    private String latitude;

    public boolean isNavSuccess() {
        return navSuccess;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
