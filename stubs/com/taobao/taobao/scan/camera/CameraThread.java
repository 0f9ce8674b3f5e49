/*
 * Stand-in for the scan-code SDK: the camera thread's callback. No camera is driven.
 */
package com.taobao.taobao.scan.camera;

public class CameraThread {

    public interface CameraCallback {
        void onCameraOpened(int errorCode, int orientation);

        void onCameraOpenFailed();

        void onCameraReleased();
    }
}
