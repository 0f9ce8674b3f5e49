/*
 * Wraps one auto-focus request on a camera it is given: start asks the camera to focus with this
 * object as the callback, and the outcome is passed on to the listener, if one is set.
 */
package com.taobao.cun.service.qrcode.manager;

import android.hardware.Camera;

/**
 * Runs one auto-focus of the open camera and reports its outcome to the listener.
 */
public class CunAutoFocusManager implements Camera.AutoFocusCallback {

    public interface OnAutoFocusListener {
        void onFocus(boolean success);
    }

    private final Camera camera;
    private OnAutoFocusListener listener;

    public CunAutoFocusManager(Camera camera) {
        this.camera = camera;
    }

    public void setListener(OnAutoFocusListener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            onAutoFocus(false, camera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (listener != null) {
            listener.onFocus(success);
        }
    }
}
