/*
 * Stand-in for the liveness SDK: checks the camera permission (1015) and that a front camera is
 * there (1016).
 */
package com.alibaba.security.biometrics.build;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class EnvironmentInspectorImpl implements EnvironmentInspector {
    private final Context context;
    private int errorCode;

    public EnvironmentInspectorImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean checkEnvironment(Bundle params) {
        errorCode = 0;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            errorCode = 1015;
        } else if (!hasFrontCamera()) {
            errorCode = 1016;
        }
        return errorCode == 0;
    }

    private static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
