/* Stand-in for the AMap map SDK (no map tiles are drawn): how the own position is shown. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
