/*
 * Stand-in for the liveness SDK: the display's and camera's rotations.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

public class DisplayUtil {
    /** The rotation of captured pictures, set when the camera opens. */
    public static int captureRotation;

    private static int rotationAngle;
    private static String backCameraConfig;
    private static String rotationAngleConfig;

    /** The caller's camera settings (models to use the back camera on, fixed rotations). */
    public static void setBackCameraConfig(String config) {
        backCameraConfig = config;
    }

    public static void setRotationAngleConfig(String config) {
        rotationAngleConfig = config;
    }

    /** Height over width of the screen. */
    public static float getScreenRate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / (float) Math.max(1, metrics.widthPixels);
    }

    /** Whether pictures are rotated in software rather than by the preview. */
    public static boolean isRotationMode() {
        return false;
    }

    public static int getRotationAngle() {
        return rotationAngle;
    }

    public static int getCaptureRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees(context);
        rotationAngle = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        return rotationAngle;
    }

    /** The rotation the preview is shown with (mirrored for a front camera). */
    public static int getDisplayOrientation(Context context, boolean preview, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees(context);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private static int displayDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        return rotation * 90;
    }
}
