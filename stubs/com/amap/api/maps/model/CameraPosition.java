/*
 * Stand-in for the map SDK (the map renderer is not rebuilt): a plain map that keeps its type,
 * zoom limits, camera and tile overlays, and draws no tiles. Only the members the project calls.
 */
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;

    public final float zoom;

    public final float tilt;

    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
