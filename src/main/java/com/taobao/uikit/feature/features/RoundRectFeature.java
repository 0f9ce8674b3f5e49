/*
 * Both radii start at 0. getRadius reports only the larger one, so x 4 and y 10 give 10.
 */
package com.taobao.uikit.feature.features;

/**
 * 圆角特性：给 TUrlImageView 加上圆角（x、y 方向的半径，像素）
 */
public class RoundRectFeature {
    private float mRadiusX;
    private float mRadiusY;

    public void setRadiusX(float radiusX) {
        mRadiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        mRadiusY = radiusY;
    }

    public float getRadius() {
        return Math.max(mRadiusX, mRadiusY);
    }
}
