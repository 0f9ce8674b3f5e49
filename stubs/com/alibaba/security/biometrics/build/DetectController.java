/*
 * Stand-in for the liveness SDK: the detection pipeline that takes camera frames and sensor events
 * to the liveness detector. The detector (an engine) is not rebuilt: a started session hands each
 * frame on to the screen with no face found in it, so no action ever starts or ends.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class DetectController implements CameraSurfaceView.SurfaceViewListener {
    private DetectCallback detectCallback;
    private SoundPlayer soundPlayer;
    private boolean running;

    /** The detector's context, verification and host screen are the engine's; only the callback is used. */
    public DetectController(Context context, AuthContext authContext, Object host) {
    }

    public void setDetectCallback(DetectCallback detectCallback) {
        this.detectCallback = detectCallback;
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public void init() {
        DetectState.getInstance().getPhaseState().setPhase(0);
    }

    public void start() {
        running = true;
        if (detectCallback != null) {
            detectCallback.onDetectStart();
        }
    }

    public void restart() {
        DetectState.getInstance().addRetry();
        DetectState.getInstance().setStep(0);
        start();
    }

    public void stop() {
        running = false;
    }

    public void release() {
        running = false;
        detectCallback = null;
    }

    /** The accelerometer's readings, for the detector. */
    public void handleSensorEvent(SensorEvent event) {
    }

    @Override
    public void onFrame(byte[] data, Camera camera) {
        if (running && detectCallback != null) {
            detectCallback.onFrameDetected(new FaceFrame());
        }
    }

    @Override
    public void onError(int errorCode) {
        if (detectCallback != null) {
            detectCallback.onDetectError(errorCode, new Bundle());
        }
    }

    @Override
    public void onCameraStarted() {
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSizeChanged(int previewWidth, int previewHeight) {
    }

    @Override
    public void onSurfaceDestroyed() {
        running = false;
    }

    /** The screen's side of a session. */
    public interface DetectCallback {
        void onDetectStart();

        void onDetectPrepared();

        void onAdjustEnd();

        void onActionStart(LivenessDetector.DetectType type, int step, int total);

        void onActionEnd(LivenessDetector.DetectType type, int step, int total);

        void onSnapshotReset();

        void onReflectEnd();

        void onDetectSuccess();

        void onDetectError(int errorType, Bundle bundle);

        void onHintChanged(int hint);

        void onFrameDetected(FaceFrame frame);
    }
}
