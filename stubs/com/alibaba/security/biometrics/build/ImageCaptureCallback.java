/*
 * Stand-in for the liveness SDK: the taken picture's callback.
 */
package com.alibaba.security.biometrics.build;

public interface ImageCaptureCallback {
    void onPictureCaptured(byte[] data);
}
