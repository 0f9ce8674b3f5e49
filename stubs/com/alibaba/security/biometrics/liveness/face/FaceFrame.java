/*
 * Stand-in for the liveness SDK: one camera frame the detector looked at: the image and the face
 * found in it.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;

import com.alibaba.security.biometrics.face.FaceDetectResult;

public class FaceFrame {
    private byte[] imageData;
    private int imageWidth;
    private int imageHeight;
    private int imageAngle;
    private FaceDetectResult detectInfo;

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageAngle() {
        return imageAngle;
    }

    public FaceDetectResult getDetectInfo() {
        return detectInfo;
    }

    /** Whether the detector found a face in this frame. */
    public boolean hasFace() {
        return getFaceSize() != null;
    }

    /** The face's box in the image. */
    public Rect getFaceSize() {
        return detectInfo == null ? null : detectInfo.getFaceSize();
    }
}
