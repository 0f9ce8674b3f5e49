/*
 * Stand-in for the liveness SDK: the state of one detection session (phase, action step, retries,
 * sensor readings and the record sent with the result), one per session.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;

public class DetectState {
    private static DetectState instance = new DetectState();

    private final PhaseState phaseState = new PhaseState();
    private final DetectResult detectResult = new DetectResult();
    private final Bundle recordData = new Bundle();
    private float lightValue;
    private boolean phoneStill = true;
    private int step;
    private int actionIndex;
    private LivenessDetector.DetectType currentAction = LivenessDetector.DetectType.NONE;
    private Bitmap snapshot;
    private int retryCount;
    private int failedType = -1;
    private String failedDetail = "";

    public static DetectState getInstance() {
        return instance;
    }

    /** Starts a new session's state. */
    public static void reset() {
        instance = new DetectState();
    }

    public PhaseState getPhaseState() {
        return phaseState;
    }

    public DetectResult getDetectResult() {
        return detectResult;
    }

    public Bundle getRecordData() {
        return recordData;
    }

    public void setLightValue(float lightValue) {
        this.lightValue = lightValue;
    }

    public void setPhoneStill(boolean phoneStill) {
        this.phoneStill = phoneStill;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public LivenessDetector.DetectType getCurrentAction() {
        return currentAction;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public int getRetryCount() {
        return retryCount;
    }

    void addRetry() {
        retryCount++;
    }

    public int getFailedType() {
        return failedType;
    }

    public String getFailedDetail() {
        return failedDetail;
    }

    /** The session's phase: below 10000 while detecting, 10000 once done. */
    public static class PhaseState {
        private int phase;

        public int getPhase() {
            return phase;
        }

        void setPhase(int phase) {
            this.phase = phase;
        }
    }

    /** What the detector flagged in the session (its "mines"). */
    public static class DetectResult {
        private final List<Mine> ms = new ArrayList<Mine>();

        public List<Mine> getMs() {
            return ms;
        }
    }
}
