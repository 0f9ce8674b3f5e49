/* Stand-in for the AMap map SDK (no map tiles are drawn): makes camera changes. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                return position;
            }
        };
    }

    /**
     * Latitude moves at the same degrees per pixel as longitude, not by the SDK's Mercator scale,
     * so at zoom 10 a 256-pixel drag shifts 360/1024, about 0.35 degrees, on either axis.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                double degreesPerPixel = 360 / (256 * Math.pow(2, c.zoom));
                return new CameraPosition(new LatLng(c.target.latitude - yPixel * degreesPerPixel,
                    c.target.longitude + xPixel * degreesPerPixel), c.zoom, c.tilt, c.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition c, int w, int h) {
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
                double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
                double zoomW = Math.log(Math.max(1, w - 2 * padding) * 360 / (256 * lngSpan)) / Math.log(2);
                double zoomH = Math.log(Math.max(1, h - 2 * padding) * 360 / (256 * latSpan)) / Math.log(2);
                // Clamped to 3..19 whatever the map's own zoom limits, which moveCamera applies
                // afterwards.
                float zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, Math.min(zoomW, zoomH)));
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        };
    }
}
