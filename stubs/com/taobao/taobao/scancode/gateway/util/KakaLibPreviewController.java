/*
 * Stand-in for the scan-code SDK: what a scan page offers its decoder over the camera preview.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.graphics.Point;

import com.taobao.taobao.scancode.v2.result.MaResult;

public interface KakaLibPreviewController {
    boolean invokeCameraPreviewMethod();

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean requestCameraFrame();

    boolean stopCameraFrame();

    Point getPreviewSize();

    boolean isFrontCamera();

    boolean playScanSuccessSound();

    boolean playLockAnim(MaResult result);
}
