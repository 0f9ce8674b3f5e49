/*
 * Stand-in for the liveness SDK: what the detector found of a face: its box.
 */
package com.alibaba.security.biometrics.face;

import android.graphics.Rect;

public class FaceDetectResult {
    private Rect faceSize;
    private float brightness;

    public Rect getFaceSize() {
        return faceSize;
    }

    /** The face's mean brightness, 0 to 255. */
    public float getBrightness() {
        return brightness;
    }
}
