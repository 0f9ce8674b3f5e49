/*
 * Detects when frame rendering has stayed steady for 5000 ms by re-posting itself to Choreographer
 * on every frame. execute starts the loop, and each doFrame runs checkFrameRate. A slow frame in a
 * window that cannot reach 50 frames restarts the count. Once 5000 ms accumulate, the callback
 * receives the start time of the steady run and posting stops. stop makes the next frame return
 * without re-posting, which ends the loop.
 */
package com.taobao.monitor.impl.data;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.taobao.monitor.impl.util.TimeUtils;

/**
 * 通过帧率检测可交互时间，帧率持续稳定5秒后回调
 */
@TargetApi(16)
public class InteractiveDetectorFpsImpl implements Choreographer.FrameCallback, IInteractiveDetector {

    private static final long ONE_SECOND_MS = 1000;

    private static final int TARGET_FPS = 50;

    private static final long MAX_INTERACTIVE_MS = 5000;

    /**
     * Sets the number of frames per window, and also serves as the assumed milliseconds for each
     * remaining frame.
     */
    private static final int FRAME_WINDOW = 17;

    /**
     * 回调
     */
    private IDetectorCallback callback;

    /**
     * 上一帧时间
     */
    private long lastFrameTime = TimeUtils.currentTimeMillis();

    /**
     * 持续时间
     */
    private long elapsedTime = 0;

    /**
     * 帧数量
     */
    private int frameCount = 0;

    /**
     * 窗口持续时间
     */
    private long windowElapsedTime = 0;

    /**
     * 任务停止
     */
    private volatile boolean stopped = false;

    @Override
    public void execute() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void stop() {
        stopped = true;
    }

    public void setCallback(IDetectorCallback callback) {
        this.callback = callback;
    }

    private void checkFrameRate() {
        long currentTimeMillis = TimeUtils.currentTimeMillis();
        long newFrameTime = currentTimeMillis - lastFrameTime;

        elapsedTime += newFrameTime;

        frameCount++;
        windowElapsedTime += newFrameTime;

        // A 25 ms frame gives 40 fps, and integer division drops any fraction.
        long measuredFps = ONE_SECOND_MS / newFrameTime;

        //帧率低且窗口最大帧数较少
        if (measuredFps < TARGET_FPS && (frameCount + ((ONE_SECOND_MS - windowElapsedTime) / FRAME_WINDOW) <= TARGET_FPS)) {
            elapsedTime = 0;
            frameCount = 0;
            windowElapsedTime = 0;

        } else if (frameCount >= FRAME_WINDOW) {
            frameCount = 0;
            windowElapsedTime = 0;
        }

        if (elapsedTime >= MAX_INTERACTIVE_MS) {
            if (callback != null) {
                // Subtracting elapsedTime gives the time the steady run began, and no further
                // frame is posted.
                callback.onCompleted(currentTimeMillis - elapsedTime);
            }
        } else {
            Choreographer.getInstance().postFrameCallback(this);
            lastFrameTime = currentTimeMillis;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (stopped) {
            return;
        }
        checkFrameRate();
    }
}
