/*
 * Holds a map region as a center lat/lng and latitude/longitude spans, all kept as strings;
 * toString prints each field quoted, showing null fields as 'null'.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import java.io.Serializable;

public class CunVisibleRegion implements Serializable {
    public String lat;
    public String lng;
    public String lngDelta;
    public String latDelta;

    @Override
    public String toString() {
        return "CunVisibleRegion{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", lngDelta='" + lngDelta + '\'' +
                ", latDelta='" + latDelta + '\'' +
                '}';
    }
}
