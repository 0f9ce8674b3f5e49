/* Stand-in for the AMap map SDK (no map tiles are drawn): a marker animation. */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public class Animation {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
