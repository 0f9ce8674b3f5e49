/* Stand-in for the AMap map SDK (no map tiles are drawn): the map's controls and gestures. */
package com.amap.api.maps;

/**
 * Settings are only recorded; no scale bar, compass, buttons or logo is drawn here.
 */
public class UiSettings {
    private int logoBottomMargin;
    private boolean scaleControls, compass, myLocationButton, zoomControls, tiltGestures, allGestures = true;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public boolean isAllGesturesEnabled() {
        return allGestures;
    }
}
