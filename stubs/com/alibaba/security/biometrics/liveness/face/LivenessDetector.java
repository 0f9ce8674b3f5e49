/*
 * Stand-in for the liveness SDK: the liveness detector (an engine, not rebuilt): its action and
 * failure kinds.
 */
package com.alibaba.security.biometrics.liveness.face;

public class LivenessDetector {

    public enum DetectType {
        NONE, AIMLESS, BLINK, BLINK_STILL, MOUTH, MOUTH_STILL, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, YAW_STILL,
        POS_PITCH_UP, POS_PITCH_DOWN, PITCH_STILL
    }
}
