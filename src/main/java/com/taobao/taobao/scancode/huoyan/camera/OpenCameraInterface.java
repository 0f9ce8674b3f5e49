/*
 * Selects and opens a hardware camera by facing direction. open() scans the cameras for a front-
 * or back-facing one as frontPrecedence asks, and falls back to camera 0 or the default camera.
 * open(int, int) calls open() repeatedly, sleeping between failures, until it succeeds, the time
 * budget runs out or the stop flag is seen.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;
import android.taobao.util.TaoLog;

public class OpenCameraInterface {
    private static final String TAG = OpenCameraInterface.class.getName();

    /**
     * Set only when a camera of the requested facing is found, so a fallback open keeps the
     * previous value.
     */
    private boolean isUseFrontCamera;
    public boolean isUseFrontCamera() {
        TaoLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
        return isUseFrontCamera;
    }

    // 标记是使用前置摄像头还是后置摄像头.默认使用后置. true:前置 false:后置
    private boolean frontPrecedence;
    // 是否放弃打开摄像头
    private boolean stop = false;

    public boolean isFrontPrecedence() {
        return frontPrecedence;
    }

    public void setFrontPrecedence(boolean frontPrecedence) {
        this.frontPrecedence = frontPrecedence;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Opens the requested camera with {@link Camera#open(int)}, if one exists
     * on SDK Level 9, otherwise by {@link Camera#open()} 如果没有另外一个摄像头那么打开目前的默认的摄像头
     * 
     */
    @SuppressLint("NewApi")
    public Camera open() {
        if (stop) {
            return null;
        }
        Camera camera = null;
        if (Build.VERSION.SDK_INT >= 9) {
            // If the count query throws, numCameras stays 0, neither loop runs, and camera 0 is
            // opened directly.
            int numCameras = 0;
            try {
                numCameras = Camera.getNumberOfCameras();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int cameraIndex = 0;
            if (frontPrecedence) {
                while (cameraIndex < numCameras) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        isUseFrontCamera = true;
                        TaoLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
                        break;
                    }
                    cameraIndex++;
                }
            } else {
                while (cameraIndex < numCameras) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        isUseFrontCamera = false;
                        TaoLog.Logd(TAG, "isUseFrontCamera...." + isUseFrontCamera);
                        break;
                    }
                    cameraIndex++;
                }
            }
            // The index is in range only when a loop broke on a match; otherwise camera 0 is used
            // whatever its facing.
            if (cameraIndex < numCameras) {
                TaoLog.Logi(TAG, "Opening camera #" + cameraIndex);
                camera = Camera.open(cameraIndex);
            } else {
                TaoLog.Logi(TAG, "No camera facing back; returning camera #0");
                camera = Camera.open(0);
            }
        }
        // On API levels below 9 this default open is the only path taken.
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    /**
     * 反复尝试打开摄像头, 每次失败后休眠maxSleepTime毫秒; 若被stop或者
     * 从开始起用时超过maxOpentime毫秒 (至少尝试一次), 则认为打开失败, 返回null。
     */
    public Camera open(int maxSleepTime, int maxOpentime) {
        long nowTime = System.currentTimeMillis();
        boolean isFirstLoop = true;
        int opentry = 0;
        Camera localCamera = null;
        // At least one attempt is always made, even with a zero budget. The elapsed time is
        // checked only after each sleep, so the total can exceed maxOpentime by up to one sleep
        // plus one open call.
        while (isFirstLoop || System.currentTimeMillis() - nowTime <= maxOpentime) {
            isFirstLoop = false;
            // The stop flag is checked once per attempt, so setStop(true) from another thread
            // takes effect at the next iteration.
            if (stop) {
                return null;
            }
            localCamera = null;
            try {
                // Exceptions from opening are swallowed here, so a busy camera simply counts as a
                // failed try.
                localCamera = this.open();
            } catch (Exception e) {

            }
            if (localCamera != null) {
                TaoLog.Logd(TAG, "尝试了" + opentry + "次，打开了摄像头");
                return localCamera;
            }
            opentry++;
            try {
                Thread.sleep(maxSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            TaoLog.Logd(TAG, "尝试了" + opentry + "次，没有打开摄像头");
        }
        return localCamera;
    }
}
