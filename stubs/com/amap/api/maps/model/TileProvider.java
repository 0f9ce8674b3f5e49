/* Stand-in for the AMap map SDK (no map tiles are drawn): what a tile overlay draws from. */
package com.amap.api.maps.model;

public interface TileProvider {
}
