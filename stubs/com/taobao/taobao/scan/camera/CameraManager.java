/*
 * Stand-in for the scan-code SDK: the host's camera (a device, not rebuilt): no camera opens, so
 * getCamera() is null and the callback hears that opening failed.
 */
package com.taobao.taobao.scan.camera;

import android.hardware.Camera;

public class CameraManager {
    private CameraThread.CameraCallback mCallback;
    private boolean mTorch;

    public void setCameraCallback(CameraThread.CameraCallback callback) {
        mCallback = callback;
    }

    public Camera getCamera() {
        return null;
    }

    public void openCamera() {
    }

    public void setTorch(boolean on) {
        mTorch = on;
    }

    public void setZoom(float zoom) {
    }
}
