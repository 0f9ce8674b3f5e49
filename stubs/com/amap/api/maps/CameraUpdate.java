/* Stand-in for the AMap map SDK (no map tiles are drawn): a change of the camera, worked out against the camera it is applied to. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
}
