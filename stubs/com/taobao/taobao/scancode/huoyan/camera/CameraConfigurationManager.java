/*
 * Stand-in for the scan-code SDK's camera settings: the screen size, the camera's preview size
 * nearest the screen's shape, focus and flash through the camera's parameters.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class CameraConfigurationManager {
    private final Point screenResolution;
    private Point cameraResolution;
    private boolean faceMode;

    public CameraConfigurationManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    public void setFaceMode(boolean faceMode) {
        this.faceMode = faceMode;
    }

    /** Picks the preview size whose shape is nearest the screen's, the larger on a tie. */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            float screenRatio = screenResolution.x / (float) Math.max(1, screenResolution.y);
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                float diff = Math.abs(size.width / (float) Math.max(1, size.height) - screenRatio);
                if (diff < bestDiff || (diff == bestDiff && best != null && size.width > best.width)) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        cameraResolution = best == null ? new Point(screenResolution) : new Point(best.width, best.height);
    }

    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        if (!safeMode) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
    }

    public Point getCameraPreviewResolution() {
        return cameraResolution;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public boolean getTorchState(Camera camera) {
        if (camera == null) {
            return false;
        }
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_ON.equals(mode) || Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
    }

    public boolean setTorch(Camera camera, boolean on) {
        return setFlash(camera, on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    public boolean setFlashLight(Camera camera, boolean on) {
        return setFlash(camera, on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
    }

    private boolean setFlash(Camera camera, String mode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }
}
