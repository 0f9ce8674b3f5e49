/*
 * Stand-in for the map SDK (the map renderer is not rebuilt): a plain map that keeps its type,
 * zoom limits, camera and tile overlays, and draws no tiles. Only the members the project calls.
 */
package com.amap.api.maps.model;

public class TileOverlayOptions {

    private HeatmapTileProvider tileProvider;

    public TileOverlayOptions tileProvider(HeatmapTileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public HeatmapTileProvider getTileProvider() {
        return tileProvider;
    }
}
