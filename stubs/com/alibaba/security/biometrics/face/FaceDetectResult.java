/*
 * Stand-in for the liveness SDK: what the detector found of a face: its box.
 */
package com.alibaba.security.biometrics.face;

import android.graphics.Rect;

public class FaceDetectResult {
    private Rect faceSize;

    public Rect getFaceSize() {
        return faceSize;
    }
}
