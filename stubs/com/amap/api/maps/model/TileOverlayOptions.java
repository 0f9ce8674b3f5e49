/* Stand-in for the AMap map SDK (no map tiles are drawn): what a tile overlay is made from. */
package com.amap.api.maps.model;

public class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
