/*
 * Stand-in for the scan-code SDK: the camera settings reader. No camera is driven.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.content.Context;
import android.hardware.Camera;

public class CameraConfigurationManager {

    public CameraConfigurationManager(Context context) {
    }

    public void initFromCameraParameters(Camera camera) {
    }
}
