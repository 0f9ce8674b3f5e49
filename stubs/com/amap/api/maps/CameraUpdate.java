/*
 * Stand-in for the map SDK (the map renderer is not rebuilt): a plain map that keeps its type,
 * zoom limits, camera and tile overlays, and draws no tiles. Only the members the project calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {

    private final CameraPosition position;

    private final Float zoom;

    CameraUpdate(CameraPosition position, Float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return current == null ? new CameraPosition(null, zoom, 0, 0)
                : new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
