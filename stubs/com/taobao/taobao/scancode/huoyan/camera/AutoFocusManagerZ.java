/*
 * Stand-in for the scan-code SDK: the camera's auto-focus loop. No camera is driven.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.content.Context;
import android.hardware.Camera;

public class AutoFocusManagerZ {

    public AutoFocusManagerZ(Context context, Camera camera) {
    }

    public void start() {
    }

    public void stop() {
    }
}
