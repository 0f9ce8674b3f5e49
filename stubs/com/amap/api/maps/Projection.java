/* Stand-in for the AMap map SDK (no map tiles are drawn): the part of the map that the view shows. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * Latitude is spread linearly like longitude, and tilt and bearing are ignored, unlike the
     * SDK's projection.
     */
    public VisibleRegion getVisibleRegion() {
        double degreesPerPixel = 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
        LatLng c = map.getCameraPosition().target;
        double halfLng = map.width() / 2.0 * degreesPerPixel, halfLat = map.height() / 2.0 * degreesPerPixel;
        LatLng nearLeft = new LatLng(c.latitude - halfLat, c.longitude - halfLng);
        LatLng nearRight = new LatLng(c.latitude - halfLat, c.longitude + halfLng);
        LatLng farLeft = new LatLng(c.latitude + halfLat, c.longitude - halfLng);
        LatLng farRight = new LatLng(c.latitude + halfLat, c.longitude + halfLng);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
