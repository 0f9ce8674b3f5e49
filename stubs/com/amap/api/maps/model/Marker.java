/* Stand-in for the AMap map SDK (no map tiles are drawn): a marker placed on the map. */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final MarkerOptions options;
    private final java.util.List<Marker> owner;
    private Object object;
    private Animation animation;
    private Animation.AnimationListener animationListener;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, java.util.List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** There is no frame clock: the animation starts and ends at once. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        if (animationListener != null) {
            animationListener.onAnimationStart();
            animationListener.onAnimationEnd();
        }
        return true;
    }

    /**
     * Only sets a flag: no window is drawn and the map's InfoWindowAdapter is never asked for a
     * view, unlike the SDK.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
