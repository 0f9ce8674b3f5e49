package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview of the crop camera screen: opens the camera when its surface is ready and
 * releases it when the surface goes or the screen stops.
 */
public class CunCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private boolean torchOn;

    public CunCameraPreview(Context context) {
        super(context);
    }

    public CunCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStart() {
        addCallback();
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            surfaceCreated(getHolder());
        }
    }

    public void onStop() {
        getHolder().removeCallback(this);
        CameraUtils.releaseCamera();
        torchOn = false;
    }

    public void addCallback() {
        getHolder().addCallback(this);
    }

    public void startPreview() {
        Camera camera = CameraUtils.getCamera();
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void focus() {
        Camera camera = CameraUtils.getCamera();
        if (camera != null) {
            camera.autoFocus(null);
        }
    }

    /**
     * Turns the torch on when it is off and off when it is on; answers whether it is on now.
     */
    public boolean switchFlashLight() {
        Camera camera = CameraUtils.getCamera();
        if (camera == null) {
            return false;
        }
        torchOn = !torchOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return torchOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera camera = CameraUtils.openCamera();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraUtils.releaseCamera();
        torchOn = false;
    }
}
