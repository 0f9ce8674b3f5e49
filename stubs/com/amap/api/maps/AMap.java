/*
 * Stand-in for the map SDK (the map renderer is not rebuilt): a plain map that keeps its type,
 * zoom limits, camera and tile overlays, and draws no tiles. Only the members the project calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings uiSettings = new UiSettings();

    private final List<TileOverlayOptions> tileOverlays = new ArrayList<>();

    private int mapType = MAP_TYPE_NORMAL;

    private float minZoomLevel = 3;

    private float maxZoomLevel = 20;

    private CameraPosition cameraPosition;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
    }

    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    public List<TileOverlayOptions> getTileOverlays() {
        return tileOverlays;
    }

    /** Moves the camera; the zoom is held within the map's zoom limits. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(cameraPosition);
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
