/*
 * Stand-in for the scan-code SDK's auto-focus loop: asks the camera to focus once when started
 * and cancels it when stopped.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.content.Context;
import android.hardware.Camera;

public class AutoFocusManagerZ {
    private final Camera camera;

    public AutoFocusManagerZ(Context context, Camera camera) {
        this.camera = camera;
    }

    public void start() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // focus is not supported while the preview is off
            }
        }
    }

    public void stop() {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
                // nothing to cancel
            }
        }
    }
}
