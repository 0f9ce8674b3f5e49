/* Stand-in for the AMap map SDK (no map tiles are drawn): a tile overlay placed on the map. */
package com.amap.api.maps.model;

public class TileOverlay {
    private final TileOverlayOptions options;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public TileOverlayOptions getOptions() {
        return options;
    }
}
