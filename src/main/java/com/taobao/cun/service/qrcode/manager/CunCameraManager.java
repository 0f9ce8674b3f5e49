/*
 * Holds one camera and tracks whether its preview is running. The expected order is openDriver,
 * then startPreview, then frame, focus, zoom or torch calls, and finally closeDriver to release
 * the camera. Every call made before opening does nothing, and frame and focus requests also need
 * a running preview.
 */
package com.taobao.cun.service.qrcode.manager;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Opens the back camera for scanning: preview on the given surface, one preview frame per
 * request, focus, zoom and torch.
 */
public class CunCameraManager {
    private Camera camera;
    /**
     * When false, setZoomParameter ignores every request.
     */
    private boolean shouldZoom = true;
    private boolean previewing;
    private CunAutoFocusManager.OnAutoFocusListener focusListener;

    public CunCameraManager(Activity activity) {
    }

    public void setShouldZoom(boolean shouldZoom) {
        this.shouldZoom = shouldZoom;
    }

    public Camera getCamera() {
        return camera;
    }

    public void openDriver(SurfaceHolder holder, int rotation) throws Exception {
        if (camera == null) {
            // The camera is opened once and kept, so a second openDriver only sets orientation and
            // surface again. Camera.open returns null when the device has no back camera.
            camera = Camera.open();
            if (camera == null) {
                throw new Exception("no camera");
            }
        }
        // For example, 450 becomes 90.
        camera.setDisplayOrientation(rotation % 360);
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared so that a camera opened later starts its preview again.
            previewing = false;
        }
    }

    public void startPreview() {
        // The flag makes repeated starts and stops harmless.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the callback; null stops the frames. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void setFocusListener(CunAutoFocusManager.OnAutoFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void startFocus() {
        if (camera != null && previewing) {
            // A new manager is built for each request and takes the focus listener set at this
            // moment.
            CunAutoFocusManager focusManager = new CunAutoFocusManager(camera);
            focusManager.setListener(focusListener);
            focusManager.start();
        }
    }

    public int getMaxZoom() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            // 0 means no zoom is available.
            return 0;
        }
        return camera.getParameters().getMaxZoom();
    }

    public void setZoomParameter(int zoom) {
        if (camera == null || !shouldZoom) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamped into the supported range: with a maximum of 30, a request of 45 sets 30 and
            // a request of -5 sets 0.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
