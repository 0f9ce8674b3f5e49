/*
 * Stand-in for the scan-code SDK: its monitor of scan timings (kept in memory, logged; no monitor server).
 */
package com.taobao.taobao.scancode.Monitor;

import android.os.SystemClock;
import android.util.Log;

public class ScancodeInfoMonitor implements ScancodeGlobalState.IScancodeLifecycleListener {
    private long mPageInitTs;
    private long mFirstFrameTs;

    public static void commitScanException(String cameraConfigId, String piplineConfigId, int code) {
        Log.w("ScancodeInfoMonitor", "scan exception " + code + " camera " + cameraConfigId + " pipeline " + piplineConfigId);
    }

    public void onPageInit() {
        mPageInitTs = SystemClock.uptimeMillis();
    }

    public void onReceiveFirstPreviewFrame() {
        mFirstFrameTs = SystemClock.uptimeMillis();
    }

    public String getCameraConfigID() {
        return "-1";
    }

    public String getPiplineConfigID() {
        return "-1";
    }

    @Override
    public void onScancodeStart() {
    }

    @Override
    public void onScancodeStop(boolean isReverseScaned, String type) {
    }
}
