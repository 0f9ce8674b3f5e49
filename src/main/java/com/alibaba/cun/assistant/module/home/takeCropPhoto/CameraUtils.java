package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import android.hardware.Camera;

/**
 * Holds the one back camera that the crop camera screen previews and captures from.
 */
public class CameraUtils {
    private static Camera camera;

    public static Camera openCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    public static Camera getCamera() {
        return camera;
    }

    public static void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
