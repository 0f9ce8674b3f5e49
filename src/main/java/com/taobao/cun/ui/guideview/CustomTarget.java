/*
 * Describes one guide step: an anchor view whose center is lit, a circle radius, and an
 * explanation view inflated from a layout. Instances are made through the Builder, which needs the
 * Activity only to inflate that layout. The fields are package-visible, and Spotlight reads them
 * directly when drawing.
 */
package com.taobao.cun.ui.guideview;

import android.app.Activity;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导的一个目标：被照亮的圆（圆心、半径）和说明它的布局
 */
public class CustomTarget {

    final View anchor;
    final float radius;
    final View view;

    private CustomTarget(View anchor, float radius, View view) {
        this.anchor = anchor;
        this.radius = radius;
        this.view = view;
    }

    /** 目标 View 在屏幕上的中心 */
    PointF getPoint() {
        int[] location = new int[2];
        // Worked out on each call from the anchor's current window position, so it follows the
        // layout at draw time, e.g. an anchor at (100, 200) sized 80×40 gives (140, 220).
        anchor.getLocationInWindow(location);
        return new PointF(location[0] + anchor.getWidth() / 2f, location[1] + anchor.getHeight() / 2f);
    }

    public static class Builder {
        private final Activity activity;
        private View anchor;
        private float radius;
        private View view;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPoint(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setView(@LayoutRes int layoutId) {
            // Inflated with no parent, so the layout's root layout parameters are dropped;
            // Spotlight adds the view full-size.
            this.view = LayoutInflater.from(activity).inflate(layoutId, null);
            return this;
        }

        /**
         * Unset fields stay null or 0; Spotlight draws no circle without an anchor and adds no
         * child without a view.
         */
        public CustomTarget build() {
            return new CustomTarget(anchor, radius, view);
        }
    }
}
